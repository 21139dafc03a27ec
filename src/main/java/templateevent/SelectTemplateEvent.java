package templateevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A template was chosen in the template editor.
 */
public class SelectTemplateEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
