package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A row of the sticker-time list was tapped or its range changed.
 */
public class StickerEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
