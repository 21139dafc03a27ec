package templateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * The Templates tool was tapped.
 */
public class TemplatesEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
