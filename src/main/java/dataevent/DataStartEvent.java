package dataevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas started loading its data.
 */
public class DataStartEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
