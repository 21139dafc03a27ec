package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A downloaded store frame is to be used now.
 */
public class StartUseStoreFrameEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
