package border;

import org.greenrobot.eventbus.EventBus;

/**
 * The Border tool was tapped.
 */
public class BorderEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
