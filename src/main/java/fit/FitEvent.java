package fit;

import org.greenrobot.eventbus.EventBus;

/**
 * The Fit tool was tapped.
 */
public class FitEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
