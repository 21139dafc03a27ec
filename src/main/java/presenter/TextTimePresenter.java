package presenter;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;

import contract.TextTimeView;
import editor.EditorState;
import sticker.TextSticker;

/**
 * The time panel of the selected text on the music video: its range is the editor's time entry
 * with the text's id; moving the thumbs writes the entry's start and end.
 */
public class TextTimePresenter {

    private final TextTimeView view;

    public TextTimePresenter(TextTimeView view) {
        this.view = view;
    }

    private StickerTime findTextTime() {
        TextSticker text = EditorState.getInstance().getSelectedText();
        if (text == null) {
            return null;
        }
        StickerTime key = new StickerTime();
        key.setId(text.getId());
        return EditorState.getInstance().findStickerTime(key);
    }

    public void start() {
        StickerTime time = findTextTime();
        if (time != null) {
            view.setRange((int) time.getStart(), (int) time.getEnd());
        }
    }

    public void onRangeChanged(int left, int right) {
        StickerTime time = findTextTime();
        if (time != null) {
            time.setStart(left);
            time.setEnd(right);
        }
    }
}
