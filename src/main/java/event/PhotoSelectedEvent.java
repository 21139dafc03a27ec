package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A photo was selected in the photo picker.
 */
public class PhotoSelectedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
