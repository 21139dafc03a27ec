package templateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Dragging a template slot's photo started.
 */
public class StartDragTemplateItemEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
