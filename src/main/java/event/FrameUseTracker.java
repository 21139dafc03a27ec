package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A downloaded store frame is to be used now.
 */
public class FrameUseTracker {

    public void send() {
        EventBus.getDefault().post(this);
    }
}
