package music;

import org.greenrobot.eventbus.EventBus;

/**
 * The Music tool was tapped.
 */
public class MusicEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
