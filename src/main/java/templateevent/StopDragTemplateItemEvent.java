package templateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Dragging a template slot's photo stopped.
 */
public class StopDragTemplateItemEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
