package sticker;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import editor.EditorState;
import text.DeleteTextEvent;
import text.TextTouchedDownEvent;
import text.UnSelectTextEvent;
import textedit.EditTextEvent;

/**
 * A canvas's sticker view listener, with the selection rules every canvas shares: a double tap on
 * a text (or its edit icon) asks to type it again and a touch outside the stickers lets the text
 * go; the other callbacks do nothing unless a canvas overrides them.
 */
public class TextStickerListener implements StickerView.OnStickerOperationListener {

    /**
     * A text becomes the selected text and the text panel shows; any other sticker becomes the
     * selected sticker. Returns whether it was a text.
     */
    public static boolean select(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            EditorState.getInstance().setSelectedText((TextSticker) sticker);
            new TextTouchedDownEvent().post();
            return true;
        }
        EditorState.getInstance().setSelectedSticker(sticker);
        return false;
    }

    /**
     * A text becomes the selected text and is typed again.
     */
    public static void edit(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            EditorState.getInstance().setSelectedText((TextSticker) sticker);
            new EditTextEvent(((TextSticker) sticker).getText()).post();
        }
    }

    /**
     * A sticker was deleted: a selected text is let go and the text editing ends.
     */
    public static void forgetText() {
        if (EditorState.getInstance().getSelectedText() != null) {
            EditorState.getInstance().setSelectedText(null);
            new DeleteTextEvent().post();
        }
    }

    @Override
    public void onStickerAdded(Sticker sticker) {
    }

    @Override
    public void onStickerClicked(Sticker sticker) {
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {
    }

    @Override
    public void onStickerTouchedDown(Sticker sticker) {
    }

    @Override
    public void onStickerZoomFinished(Sticker sticker) {
    }

    @Override
    public void onStickerFlipped(Sticker sticker) {
    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
        edit(sticker);
    }

    @Override
    public void onStickerTouchOutside() {
        new UnSelectTextEvent().post();
    }
}
