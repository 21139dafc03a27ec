package layout;

import org.greenrobot.eventbus.EventBus;

/**
 * Dragging a collage cell's photo started.
 */
public class StartDragLayoutItemEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
