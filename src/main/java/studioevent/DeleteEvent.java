package studioevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A saved work was deleted in My Studio.
 */
public class DeleteEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
