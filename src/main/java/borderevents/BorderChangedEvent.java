package borderevents;

import org.greenrobot.eventbus.EventBus;

/**
 * The border settings changed.
 */
public class BorderChangedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
