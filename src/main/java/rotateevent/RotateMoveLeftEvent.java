package rotateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Move the photo left in its template slot.
 */
public class RotateMoveLeftEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
