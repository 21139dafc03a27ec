package layoutevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The layout list is to be reloaded.
 */
public class RefreshLayoutListEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
