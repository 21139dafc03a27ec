package backgroundevents;

import org.greenrobot.eventbus.EventBus;

/**
 * A background texture was chosen.
 */
public class SelectTextureEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
