package editevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The text or sticker panel closed and its selection was cleared.
 */
public class ResetEditEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
