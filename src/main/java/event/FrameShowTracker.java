package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A store frame was downloaded.
 */
public class FrameShowTracker {

    public void send() {
        EventBus.getDefault().post(this);
    }
}
