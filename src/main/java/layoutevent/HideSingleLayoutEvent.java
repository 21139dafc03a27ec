package layoutevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The single-item bar is to be hidden.
 */
public class HideSingleLayoutEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
