package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * A background colour was chosen.
 */
public class SelectColorEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
