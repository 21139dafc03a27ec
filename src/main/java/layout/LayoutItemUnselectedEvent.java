package layout;

import org.greenrobot.eventbus.EventBus;

/**
 * The selected collage cell was unselected.
 */
public class LayoutItemUnselectedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
