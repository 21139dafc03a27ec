package presenter;

import android.text.TextUtils;

import com.sunfire.collagemaker.R;

import contract.TextInputView;
import textevent.InputTextEvent;

/**
 * The text input dialog: back cancels; confirm posts the typed text (if any) for the canvas, which
 * adds it or, when editing, replaces the selected text, and closes the dialog.
 */
public class TextInputPresenter {

    private final TextInputView view;

    public TextInputPresenter(TextInputView view) {
        this.view = view;
    }

    public void onClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.onCancel();
        } else if (viewId == R.id.confirm_view) {
            String text = view.getText();
            if (!TextUtils.isEmpty(text)) {
                new InputTextEvent(text).post();
            }
            view.onConfirm();
        }
    }
}
