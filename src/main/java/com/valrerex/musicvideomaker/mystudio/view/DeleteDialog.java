/*
 * Full-screen confirmation dialog with cancel and OK buttons. Cancel only dismisses, while OK
 * dismisses and then calls the optional ConfirmListener, which MoreDialog uses to run the
 * deletion.
 */
package com.valrerex.musicvideomaker.mystudio.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sunfire.collagemaker.R;

public class DeleteDialog extends Dialog {
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel_view) {
                close();
            } else if (id == R.id.ok_view) {
                confirm();
            }
        }
    };

    private ConfirmListener confirmListener;

    public DeleteDialog(Context context) {
        super(context, R.style.CommonDialog);
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.delete_dialog);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);
    }

    private void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Dismissing first means this dialog is already gone when the listener runs, so a listener
     * that opens another dialog does not stack on top of it. Without a listener, OK behaves like
     * cancel.
     */
    private void confirm() {
        if (isShowing()) {
            dismiss();
        }

        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Returns this so construction and the listener can be chained in one expression, as
     * MoreDialog does.
     */
    public DeleteDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}
