package com.valrerex.musicvideomaker.common.view;

import android.app.Activity;
import android.app.Dialog;

import com.sunfire.collagemaker.R;

/**
 * A spinner shown while something loads. The back key cancels it, which reaches the owner's
 * OnCancelListener.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity, R.style.LoadingDialog);
        setContentView(R.layout.loading_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
