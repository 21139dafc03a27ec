package com.valrerex.musicvideomaker.common.view;

import android.content.Context;

import com.sunfire.collagemaker.R;

/**
 * Asks whether to leave the editor without saving: a CommonDialog whose OK button reads Exit.
 * Exit closes the dialog and calls the OnExitListener; Cancel only closes it and the editor stays
 * open.
 */
public class ExitEditDialog extends CommonDialog {

    public ExitEditDialog(Context context) {
        super(context);
        setMessage(R.string.exit_edit_message);
        setOkText(R.string.exit_edit_exit);
    }

    public void setOnExitListener(final OnExitListener listener) {
        setOnOkListener(new OnOkListener() {
            @Override
            public void onOk() {
                listener.onExit();
            }
        });
    }

    public interface OnExitListener {

        void onExit();

    }
}
