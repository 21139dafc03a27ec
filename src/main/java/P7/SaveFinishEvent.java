package P7;

import org.greenrobot.eventbus.EventBus;

/**
 * The photo or video was saved to path. Posted sticky: an editor starts the save screen and then
 * saves, so the screen may register only after the post; the screen takes the event and its share
 * row, which registers last, removes it.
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
        EventBus.getDefault().postSticky(this);
    }
}
