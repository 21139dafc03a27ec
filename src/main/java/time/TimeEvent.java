package time;

import org.greenrobot.eventbus.EventBus;

/**
 * The Time tool was tapped.
 */
public class TimeEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
