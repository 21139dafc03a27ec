package stickerevents;

import org.greenrobot.eventbus.EventBus;

/**
 * A sticker was deleted from the canvas.
 */
public class DeleteStickerEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
