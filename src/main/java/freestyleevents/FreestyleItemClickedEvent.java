package freestyleevents;

import org.greenrobot.eventbus.EventBus;

/**
 * A photo on the freestyle canvas was tapped.
 */
public class FreestyleItemClickedEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
