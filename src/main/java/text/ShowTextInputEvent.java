package text;

import org.greenrobot.eventbus.EventBus;

/**
 * The keyboard of the text input dialog is up. The dialog passes the keyboard height, which no
 * editor reads: each moves its bars by its own screen sizes.
 */
public class ShowTextInputEvent {

    public ShowTextInputEvent(int keyboardHeight) {
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
