package background;

import org.greenrobot.eventbus.EventBus;

/**
 * The Background tool was tapped.
 */
public class BackgroundEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
