package ratioevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas ratio is set back to 1:1.
 */
public class ChangeRatioTo11Event {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
