package doodleevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The doodle panel closed.
 */
public class HideDoodleEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
