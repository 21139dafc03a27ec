package com.valrerex.musicvideomaker.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sunfire.collagemaker.R;

/**
 * Asks whether to leave the editor without saving. Exit closes the dialog and calls the
 * OnExitListener; Cancel only closes it and the editor stays open.
 */
public class ExitEditDialog extends Dialog {

    private OnExitListener exitListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_view:
                    close();
                    break;

                case R.id.ok_view:
                    exit();
                    break;
            }
        }
    };

    public ExitEditDialog(Context context) {
        super(context, R.style.CommonDialog);
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.exit_edit_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);
    }

    private void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void exit() {
        close();
        if (exitListener != null) {
            exitListener.onExit();
        }
    }

    public void setOnExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    public interface OnExitListener {

        void onExit();

    }
}
