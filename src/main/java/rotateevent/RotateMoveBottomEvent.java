package rotateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Move the photo down in its template slot.
 */
public class RotateMoveBottomEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
