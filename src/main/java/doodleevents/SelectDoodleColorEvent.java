package doodleevents;

import org.greenrobot.eventbus.EventBus;

/**
 * A doodle colour was chosen.
 */
public class SelectDoodleColorEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
