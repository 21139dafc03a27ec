package rotateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Rotate the photo in its template slot.
 */
public class RotateRotateEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
