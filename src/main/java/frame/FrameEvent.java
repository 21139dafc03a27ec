package frame;

import org.greenrobot.eventbus.EventBus;

/**
 * The Frame tool was tapped.
 */
public class FrameEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
