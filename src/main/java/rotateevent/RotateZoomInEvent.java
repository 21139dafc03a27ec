package rotateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Zoom into the photo in its template slot.
 */
public class RotateZoomInEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
