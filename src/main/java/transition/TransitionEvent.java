package transition;

import org.greenrobot.eventbus.EventBus;

/**
 * The Transition tool was tapped.
 */
public class TransitionEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
