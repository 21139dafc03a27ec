/*
 * Carries one flag, fixed at construction, that subscribers read through isHidden once post
 * delivers the event on the default EventBus.
 */
package text;

import org.greenrobot.eventbus.EventBus;

/**
 * The text input dialog closed.
 */
public class HideTextInputEvent {

    private final boolean hidden;

    public HideTextInputEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
