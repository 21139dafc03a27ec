package doodleevents;

import org.greenrobot.eventbus.EventBus;

/**
 * A doodle pen was chosen.
 */
public class SelectDoodlePenEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
