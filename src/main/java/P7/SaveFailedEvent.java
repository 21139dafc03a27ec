package P7;

import org.greenrobot.eventbus.EventBus;

/**
 * Saving the music video failed.
 */
public class SaveFailedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
