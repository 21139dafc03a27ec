package dataevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The canvas finished loading its data.
 */
public class DataFinishEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
