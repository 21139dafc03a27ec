package layout;

import org.greenrobot.eventbus.EventBus;

/**
 * A collage cell was tapped.
 */
public class LayoutItemClickedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
