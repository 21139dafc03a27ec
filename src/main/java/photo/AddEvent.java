package photo;

import org.greenrobot.eventbus.EventBus;

/**
 * The Add tool was tapped.
 */
public class AddEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
