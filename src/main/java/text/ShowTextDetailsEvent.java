package text;

import org.greenrobot.eventbus.EventBus;

/**
 * The detail options of the text panel are to be shown.
 */
public class ShowTextDetailsEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
