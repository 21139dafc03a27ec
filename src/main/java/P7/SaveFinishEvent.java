package P7;

import org.greenrobot.eventbus.EventBus;

/**
 * The photo or video was saved to path.
 */
public class SaveFinishEvent {

    private final String path;

    public SaveFinishEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
