package presenter;

import com.sunfire.collagemaker.R;

import contract.TextOptionListener;
import editor.EditorState;
import sticker.TextSticker;
import text.ConfirmTextEvent;
import text.ShowTextDetailsEvent;
import textedit.EditTextEvent;

/**
 * The text option bar: the input option asks to type the selected text again (or a new one), a
 * detail option shows its panel and asks the editor to make room for it, confirm ends the text
 * edit.
 */
public class TextPresenter {

    private final TextOptionListener view;

    public TextPresenter(TextOptionListener view) {
        this.view = view;
    }

    public void onClick(int viewId) {
        if (viewId == R.id.input_layout) {
            TextSticker text = EditorState.getInstance().getSelectedText();
            new EditTextEvent(text == null ? "" : text.getText()).post();
        } else if (viewId == R.id.confirm_view) {
            new ConfirmTextEvent().post();
        } else {
            if (viewId == R.id.time_layout) {
                view.onTimeClick();
            } else if (viewId == R.id.edit_layout) {
                view.onEditClick();
            } else if (viewId == R.id.color_layout) {
                view.onColorClick();
            } else if (viewId == R.id.font_layout) {
                view.onFontClick();
            }
            new ShowTextDetailsEvent().post();
        }
    }
}
