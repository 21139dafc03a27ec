package rotateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Zoom out of the photo in its template slot.
 */
public class RotateZoomOutEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
