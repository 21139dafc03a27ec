package layout;

import org.greenrobot.eventbus.EventBus;

/**
 * The Layout tool was tapped.
 */
public class LayoutEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
