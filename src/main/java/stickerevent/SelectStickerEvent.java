package stickerevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A sticker or emoji was chosen; path locates its image.
 */
public class SelectStickerEvent {

    private final String path;

    public SelectStickerEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
