package ratioevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas ratio changed.
 */
public class ChangeRatioEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
