package storeevents;

import org.greenrobot.eventbus.EventBus;

/**
 * A downloaded store background is to be used now.
 */
public class StartUseStoreBackgroundEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
