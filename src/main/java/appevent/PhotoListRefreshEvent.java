package appevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The device photo list was reloaded.
 */
public class PhotoListRefreshEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
