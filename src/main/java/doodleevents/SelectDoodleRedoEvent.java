package doodleevents;

import org.greenrobot.eventbus.EventBus;

/**
 * Redo was tapped in the doodle panel.
 */
public class SelectDoodleRedoEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
