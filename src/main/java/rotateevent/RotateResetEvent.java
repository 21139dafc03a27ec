package rotateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Reset the photo's position, zoom and rotation in its template slot.
 */
public class RotateResetEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
