package ratioevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The ratio list is to be shown.
 */
public class ShowRatioEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
