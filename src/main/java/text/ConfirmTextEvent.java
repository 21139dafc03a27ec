package text;

import org.greenrobot.eventbus.EventBus;

/**
 * Text editing was confirmed.
 */
public class ConfirmTextEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
