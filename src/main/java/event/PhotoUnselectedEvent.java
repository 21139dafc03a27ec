package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A photo was unselected in the photo picker.
 */
public class PhotoUnselectedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
