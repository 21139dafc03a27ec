package doodle;

import org.greenrobot.eventbus.EventBus;

/**
 * The Doodle tool was tapped.
 */
public class DoodleEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
