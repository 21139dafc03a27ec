package templateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The selected template slot was unselected.
 */
public class TemplateItemUnselectedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
