package ratio;

import org.greenrobot.eventbus.EventBus;

/**
 * The Ratio tool was tapped.
 */
public class RatioEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
