package rotateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Move the photo right in its template slot.
 */
public class RotateMoveRightEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
