package textevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The selected text sticker is to be unselected.
 */
public class UnSelectTextStickerEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
