package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A downloaded store template is to be used now.
 */
public class StartUseStoreTemplatesEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
