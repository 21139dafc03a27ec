/*
 * Shows a full-screen dialog whose OK button sets a rating-unlocked flag. Like the plain rating
 * dialog, it sizes its header and saves its show time when constructed, and Cancel only dismisses
 * it. OK dismisses the dialog, saves the flag, opens this app's store page, and 500 ms later calls
 * the OnUnlockListener on the main thread. The listener is read only when that delayed task runs,
 * so it can be set or replaced after the click, and while it is null the callback is skipped.
 */
package com.valrerex.musicvideomaker.rating;

import M7.StoreLauncher;

import preferences.AppPreferences;
import util.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sunfire.collagemaker.R;

public class RatingToUnlockDialog extends Dialog  {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_view:
                    dismissDialog();
                    break;

                case R.id.ok_view:
                    rateAndUnlock();
                    break;
            }
        }
    };

    /**
     * Optional callback, set through setOnUnlockListener; null means nobody is notified.
     */
    private OnUnlockListener unlockListener;

    public RatingToUnlockDialog(Context context) {
        super(context, R.style.CommonDialog);
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.rating_to_unlock_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);

        // Header image spans the screen width minus 30dp margins, with a fixed aspect ratio
        ImageView topView = findViewById(R.id.rating_top_view);
        // The sizing matches RatingDialog: the width is the screen width minus two 30dp margins
        // and the height is 32% of that width.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30.0F) * 2;
        // The cast needs the header's parent in rating_to_unlock_dialog to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)topView.getLayoutParams();
        params.width = width;
        params.height = (int)(width * 0.32f);
        topView.setLayoutParams(params);
        AppPreferences.getInstance().setRatingToUnlockDialogShowTime(System.currentTimeMillis());
    }

	private void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void rateAndUnlock() {
        if (isShowing()) {
            dismiss();
        }

        AppPreferences.getInstance().setRatingUnlocked(true);
		StoreLauncher.openStore(getContext(), getContext().getPackageName());

		// Notify the listener shortly after the store has been opened
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (unlockListener != null) {
					unlockListener.onUnlock();
				}
			}
		}, 500);
	}

	/**
	 * Returns this for chaining, as in new
	 * RatingToUnlockDialog(context).setOnUnlockListener(listener).show().
	 */
	public RatingToUnlockDialog setOnUnlockListener(OnUnlockListener listener) {
        unlockListener = listener;
        return this;
    }

	/**
	 * Callback fired after the unlock flag has been saved and the store launch has been requested.
	 */
	public static interface OnUnlockListener {

        public void onUnlock();

    }
}
