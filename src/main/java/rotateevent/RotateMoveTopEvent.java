package rotateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Move the photo up in its template slot.
 */
public class RotateMoveTopEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
