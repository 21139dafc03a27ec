package text;

import org.greenrobot.eventbus.EventBus;

/**
 * The Text tool was tapped.
 */
public class TextEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
