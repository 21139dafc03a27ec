package text;

import org.greenrobot.eventbus.EventBus;

/**
 * The keyboard of the text input dialog is up.
 */
public class ShowTextInputEvent {

    private final int keyboardHeight;

    public ShowTextInputEvent(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
