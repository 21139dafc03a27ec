/*
 * Builds its views once in the constructor and sends both buttons to one shared click listener,
 * which picks close or confirm by the clicked view's id. The chained setters only change views or
 * the listener held by the dialog. The buttons work only after setupViews has run, which the
 * constructor guarantees.
 */
package com.valrerex.musicvideomaker.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sunfire.collagemaker.R;

/**
 * A message with Cancel and OK. Both close the dialog; OK then calls the OnOkListener. The
 * setters return the dialog, so it can be built in one chain ending in show().
 */
public class CommonDialog extends Dialog {

    private TextView messageView;
    private TextView cancelView;
    private TextView okView;

    private OnOkListener okListener;

    /**
     * The switch handles only the two button ids, so a click from any other view does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_view:
                    close();
                    break;

                case R.id.ok_view:
                    confirm();
                    break;
            }
        }
    };

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        // The setters depend on the views looked up here, so they can be called as soon as the
        // constructor returns.
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.common_dialog);
        // The window is stretched to fill the parent in both directions, overriding the dialog's
        // default wrapped size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        messageView = findViewById(R.id.message_view);
        cancelView = findViewById(R.id.cancel_view);
        okView = findViewById(R.id.ok_view);
        cancelView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);
    }

    private void close() {
        // The isShowing check makes close do nothing when the dialog is not on screen.
        if (isShowing()) {
            dismiss();
        }
    }

    private void confirm() {
        // The dialog is dismissed before the listener runs. When no listener is set, OK behaves
        // like Cancel.
        close();
        if (okListener != null) {
            okListener.onOk();
        }
    }

    public CommonDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setOkText(int resId) {
        okView.setText(resId);
        return this;
    }

    public CommonDialog setCancelText(int resId) {
        cancelView.setText(resId);
        return this;
    }

    public CommonDialog setOnOkListener(OnOkListener listener) {
        // Setting a listener replaces any earlier one, and null leaves OK only closing the dialog.
        okListener = listener;
        return this;
    }

    public interface OnOkListener {

        void onOk();

    }
}
