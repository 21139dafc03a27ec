package doodleevents;

import org.greenrobot.eventbus.EventBus;

/**
 * A doodle pen size was chosen.
 */
public class SelectDoodleSizeEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
