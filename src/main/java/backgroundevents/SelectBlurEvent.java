package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * A blurred background was chosen.
 */
public class SelectBlurEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
