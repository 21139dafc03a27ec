package freestyleitem;

import org.greenrobot.eventbus.EventBus;

/**
 * The selected freestyle photo was unselected.
 */
public class FreestyleItemUnselectedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
