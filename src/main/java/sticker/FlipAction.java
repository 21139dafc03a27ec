package sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Corner icon action: releasing the icon mirrors the selected sticker left to right. Text stickers
 * are not flipped (their corner holds the edit icon instead).
 */
public class FlipAction implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(StickerView.FLIP_HORIZONTALLY);
    }

    @Override
    public boolean appliesTo(Sticker sticker) {
        return !(sticker instanceof TextSticker);
    }
}
