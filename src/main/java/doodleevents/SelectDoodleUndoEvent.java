package doodleevents;

import org.greenrobot.eventbus.EventBus;

/**
 * Undo was tapped in the doodle panel.
 */
public class SelectDoodleUndoEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
