package crop;

import org.greenrobot.eventbus.EventBus;

/**
 * Cropping the photo finished.
 */
public class CropFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
