package filterevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Filtering the photo started.
 */
public class FilterStartEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
