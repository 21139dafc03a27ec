package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * A background gradient was chosen.
 */
public class SelectGradientEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
