package adjustevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Adjusting the photo started.
 */
public class AdjustStartEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
