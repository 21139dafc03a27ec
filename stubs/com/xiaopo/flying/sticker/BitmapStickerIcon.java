// Stand-in for the flying sticker library (com.xiaopo.flying.sticker), written from this project's
// callers: the base type of the project's StickerIcon (constructor and setIconEvent).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * An icon drawn at one corner of the selected sticker; position 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom. Touching it runs its {@link StickerIconEvent}.
 */
public class BitmapStickerIcon {

    static final float ICON_RADIUS = 30f;

    private final Drawable drawable;
    private final int position;
    private StickerIconEvent iconEvent;
    float x;
    float y;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    int getPosition() {
        return position;
    }

    boolean appliesTo(Sticker sticker) {
        return iconEvent == null || iconEvent.appliesTo(sticker);
    }

    void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, ICON_RADIUS, paint);
        drawable.setBounds((int) (x - ICON_RADIUS), (int) (y - ICON_RADIUS),
                (int) (x + ICON_RADIUS), (int) (y + ICON_RADIUS));
        drawable.draw(canvas);
    }

    void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
