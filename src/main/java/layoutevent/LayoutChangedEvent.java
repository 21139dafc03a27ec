package layoutevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Another collage layout was chosen; EditorState holds it.
 */
public class LayoutChangedEvent {
    public void post() {
        EventBus.getDefault().post(this);
    }
}
