package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The white background was chosen.
 */
public class SelectWhiteEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
