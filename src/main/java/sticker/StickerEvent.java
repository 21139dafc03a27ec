package sticker;

import org.greenrobot.eventbus.EventBus;

/**
 * The Sticker tool was tapped.
 */
public class StickerEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
