/*
 * Full-screen dialog that shows a file's size, modification time and path, plus its playback
 * duration when the platform's metadata retriever can read one. The constructor stores the path,
 * then inflates the views before filling them. Tapping the background closes the dialog.
 */
package com.valrerex.musicvideomaker.mystudio.view;

import fileutils.FileFormatUtils;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunfire.collagemaker.R;

import java.io.File;

public class DetailsDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private LinearLayout durationLayout;
    private TextView durationView;
    private TextView sizeView;
    private TextView modifiedView;
    private TextView pathView;

    private String path;
    public DetailsDialog(Context context, String path) {
        super(context, R.style.CommonDialog);
        this.path = path;
        init();
    }

    /**
     * Views must be looked up before populate writes to them, so these two calls cannot be
     * swapped.
     */
    private void init() {
        initViews();
        populate();
    }

    private void populate() {
        // File reports 0 for both length and lastModified when nothing exists at the path, so
        // those zeros are formatted and shown rather than causing a failure.
        File file = new File(path);

        String fileSize = FileFormatUtils.formatSize(file.length());
        sizeView.setText(fileSize);

        String modified = FileFormatUtils.formatDateTime(file.lastModified());

        modifiedView.setText(modified);

        String p = file.getPath();
        pathView.setText(p);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(p);
            String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            // extractMetadata returns null when no duration is present, and parseLong then throws,
            // which lands in the catch below.
            long time = Long.parseLong(s);
            // A duration of 0 or less hides the row; a value such as 65000 would be formatted and
            // shown.
            if (time > 0) {
                durationLayout.setVisibility(View.VISIBLE);
                String duration = FileFormatUtils.formatDuration(time);
                durationView.setText(duration);
            } else {
                durationLayout.setVisibility(View.GONE);
            }
        } catch (Throwable exception) {
            // No readable duration metadata; leave the duration row as it is
        } finally {
            try {
                // The retriever holds native resources, so it is released whether or not reading
                // succeeded.
                retriever.release();
            } catch (Throwable exception) {
                // Nothing more to free
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.detail_dialog);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout = findViewById(R.id.root_layout);
        // A tap on the background goes to onClick, which closes the dialog.
        rootLayout.setOnClickListener(this);

        durationLayout = findViewById(R.id.duration_layout);
        durationView = findViewById(R.id.duration_view);

        sizeView = findViewById(R.id.size_view);

        modifiedView = findViewById(R.id.modified_view);

        pathView = findViewById(R.id.path_view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.root_layout) {
            dismissIfShowing();
        }
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
