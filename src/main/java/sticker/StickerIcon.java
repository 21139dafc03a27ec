package sticker;

import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.BitmapStickerIcon;

/**
 * A corner icon of the canvas sticker view: its drawable and corner (0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom); setIconEvent gives it its action.
 */
public class StickerIcon extends BitmapStickerIcon {

    public StickerIcon(Drawable drawable, int position) {
        super(drawable, position);
    }
}
