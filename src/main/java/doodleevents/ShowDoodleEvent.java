package doodleevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The doodle panel opened.
 */
public class ShowDoodleEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
