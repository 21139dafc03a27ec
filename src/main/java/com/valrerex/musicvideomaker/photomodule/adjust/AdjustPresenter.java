package com.valrerex.musicvideomaker.photomodule.adjust;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.sunfire.collagemaker.R;

import adjustevent.AdjustFinishEvent;
import adjustevent.AdjustStartEvent;
import effectdetails.HideEffectDetailsEvent;

/**
 * Drives the adjust panel: brightness, contrast and saturation of the selected photo, each
 * 0..100 with 50 leaving it as it is. Each change is applied to the photo off the main thread,
 * between AdjustStartEvent and AdjustFinishEvent; the canvas then shows the photo from the
 * editor's list. Confirm closes the panel.
 */
public class AdjustPresenter {

    private SelectedPhotoEditor photoEditor;

    public void start() {
        photoEditor = new SelectedPhotoEditor();
    }

    public void onViewClicked(int id) {
        if (id == R.id.confirm_view) {
            new HideEffectDetailsEvent().post();
        }
    }

    public void onAdjust(int brightness, int contrast, int saturation) {
        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation / 50f);
        float scale = contrast / 50f;
        float offset = (brightness - 50) * 2.55f + 128 * (1 - scale);
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
        new AdjustStartEvent().post();
        photoEditor.edit(new SelectedPhotoEditor.Edit() {
            @Override
            public Bitmap apply(Bitmap source) {
                Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                new Canvas(result).drawBitmap(source, 0, 0, paint);
                return result;
            }
        }, new Runnable() {
            @Override
            public void run() {
                new AdjustFinishEvent().post();
            }
        });
    }
}
