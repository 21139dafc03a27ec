package adjustevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Adjusting the photo finished.
 */
public class AdjustFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
