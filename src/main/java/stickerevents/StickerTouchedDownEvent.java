package stickerevents;

import org.greenrobot.eventbus.EventBus;

/**
 * A sticker on the canvas was touched.
 */
public class StickerTouchedDownEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
