package sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.Sticker;

/**
 * An image sticker with an id: the drawable is drawn at its intrinsic size through the sticker's
 * matrix. The id ties it to its time range in the music video (StickerTime).
 */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(String id, Drawable drawable) {
        this.drawable = drawable;
        setId(id);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
