package filterevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Filtering the photo finished.
 */
public class FilterFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
