/*
 * Shows a full-screen dialog asking the user to rate the app. Building it inflates the layout,
 * sizes the header image and saves the current time as the rating-dialog show time, so the time is
 * recorded when the dialog is constructed, whether or not show() is ever called. Cancel only
 * dismisses the dialog. OK dismisses it, saves the rated flag and opens the store page for this
 * app's own package through StoreLauncher.
 */
package com.valrerex.musicvideomaker.rating;

import M7.StoreLauncher;

import preferences.AppPreferences;
import util.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sunfire.collagemaker.R;

public class RatingDialog extends Dialog  {

    /**
     * One listener serves both buttons and picks the action by view id; a click from any other id
     * does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_view:
                    dismissDialog();
                    break;

                case R.id.ok_view:
                    rateApp();
                    break;
            }
        }
    };

    public RatingDialog(Context context) {
        super(context, R.style.CommonDialog);
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.rating_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);

        // Header image spans the screen width minus 30dp margins, with a fixed aspect ratio
        ImageView topView = findViewById(R.id.rating_top_view);
        // For example, on a 1080px-wide screen where dpToPx(30) gives 90, the width is 1080 - 180
        // = 900 and the height is (int)(900 * 0.32) = 288.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30.0F) * 2;
        // This cast needs the header's parent in rating_dialog to be a LinearLayout; any other
        // parent throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)topView.getLayoutParams();
        params.width = width;
        params.height = (int)(width * 0.32f);
        topView.setLayoutParams(params);

        AppPreferences.getInstance().setRatingDialogShowTime(System.currentTimeMillis());
    }

    private void dismissDialog() {
        // The isShowing check keeps a click that arrives after the dialog has closed from calling
        // dismiss again.
        if (isShowing()) {
            dismiss();
        }
    }

    private void rateApp() {
        if (isShowing()) {
            dismiss();
        }

        // The rated flag is written before the store is launched, so it is set whatever the launch
        // then does.
        AppPreferences.getInstance().setRated(true);
        StoreLauncher.openStore(getContext(), getContext().getPackageName());
    }
}
