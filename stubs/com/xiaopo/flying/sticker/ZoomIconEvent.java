// Stand-in for the flying sticker library (com.xiaopo.flying.sticker), written from this project's
// callers: the event of the zoom icon (DisplayFragment, ExhibitFragment).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Dragging the icon scales and rotates the selected sticker about its centre. */
public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener()
                    .onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
