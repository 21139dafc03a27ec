package text;

import org.greenrobot.eventbus.EventBus;

/**
 * A text sticker was deleted.
 */
public class DeleteTextEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
