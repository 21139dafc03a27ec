package text;

import org.greenrobot.eventbus.EventBus;

/**
 * A touch fell outside every sticker, so the text is unselected.
 */
public class UnSelectTextEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
