package replaceevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Replacing the photo finished.
 */
public class ReplacePhotoFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
