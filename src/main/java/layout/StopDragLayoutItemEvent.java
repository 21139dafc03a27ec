package layout;

import org.greenrobot.eventbus.EventBus;

/**
 * Dragging a collage cell's photo stopped.
 */
public class StopDragLayoutItemEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
