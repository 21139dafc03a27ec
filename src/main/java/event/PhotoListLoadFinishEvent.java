package event;

import org.greenrobot.eventbus.EventBus;

/**
 * Loading the photo picker's list finished.
 */
public class PhotoListLoadFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
