package com.valrerex.musicvideomaker.photomodule.crop;

import android.graphics.Bitmap;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.adjust.SelectedPhotoEditor;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.valrerex.musicvideomaker.photomodule.ratio.model.RatioListLoader;

import K6.RatioView;
import crop.CropFinishEvent;
import effectdetails.HideEffectDetailsEvent;

/**
 * Drives the crop panel: lists the crop ratios and crops the selected photo, as it was when the
 * panel opened, to the largest centred part of the picked ratio; CropFinishEvent follows once the
 * cropped photo is in the editor's list. Confirm closes the panel.
 */
public class CropPresenter {

    private final RatioView view;
    private SelectedPhotoEditor photoEditor;

    public CropPresenter(RatioView view) {
        this.view = view;
    }

    public void start() {
        photoEditor = new SelectedPhotoEditor();
        view.showRatios(new RatioListLoader().newRatioList());
    }

    public void onViewClicked(int id) {
        if (id == R.id.ratio_confirm_view) {
            new HideEffectDetailsEvent().post();
        }
    }

    public void onRatioSelected(int position, final Ratio ratio) {
        photoEditor.edit(new SelectedPhotoEditor.Edit() {
            @Override
            public Bitmap apply(Bitmap source) {
                float aspect = (float) ratio.getLayoutWidth() / ratio.getLayoutHeight();
                int width = Math.min(source.getWidth(), Math.round(source.getHeight() * aspect));
                int height = Math.min(source.getHeight(), Math.round(width / aspect));
                return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            }
        }, new Runnable() {
            @Override
            public void run() {
                new CropFinishEvent().post();
            }
        });
    }
}
