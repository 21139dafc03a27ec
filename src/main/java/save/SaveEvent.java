package save;

import org.greenrobot.eventbus.EventBus;

/**
 * Save was tapped in the current editor, so the canvas saves.
 */
public class SaveEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
