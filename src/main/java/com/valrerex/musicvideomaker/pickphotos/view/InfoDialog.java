package com.valrerex.musicvideomaker.pickphotos.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.io.File;

import fileutils.FileFormatUtils;

/**
 * The details of one photo: file name, size in pixels, file size, last change and path. A tap
 * anywhere closes it.
 */
public class InfoDialog extends Dialog implements View.OnClickListener {

    public InfoDialog(Activity activity, Photo photo) {
        super(activity, R.style.CommonDialog);
        setContentView(R.layout.info_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.root_layout).setOnClickListener(this);
        showDetails(photo);
    }

    private void showDetails(Photo photo) {
        File file = new File(photo.getPath());
        // Only the header is read, to learn the size without decoding the photo
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        setText(R.id.name_view, file.getName());
        setText(R.id.resolution_view, options.outWidth + " x " + options.outHeight);
        setText(R.id.size_view, FileFormatUtils.formatSize(file.length()));
        setText(R.id.modified_view, FileFormatUtils.formatDateTime(file.lastModified()));
        setText(R.id.path_view, file.getPath());
    }

    private void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
