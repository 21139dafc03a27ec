package text;

import org.greenrobot.eventbus.EventBus;

/**
 * A text sticker on the canvas was touched.
 */
public class TextTouchedDownEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
