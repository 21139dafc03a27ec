// Stand-in for the flying sticker library (com.xiaopo.flying.sticker, fork), written from this
// project's callers: the event type the project's DeleteAction, FlipAction and EditAction implement.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * What a corner icon does while it is touched. Several icons may share a corner (the fork shows
 * different icons for different kinds of sticker): only icons whose event applies to the selected
 * sticker are drawn and touched.
 */
public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);

    /** Whether the icon is shown for this sticker; every icon is by default. */
    default boolean appliesTo(Sticker sticker) {
        return true;
    }
}
