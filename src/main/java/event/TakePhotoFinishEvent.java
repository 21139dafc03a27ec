package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A photo taken with the camera is ready.
 */
public class TakePhotoFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
