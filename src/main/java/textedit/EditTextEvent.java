package textedit;

import org.greenrobot.eventbus.EventBus;

/**
 * A text sticker is to be edited; text is its current text.
 */
public class EditTextEvent {

    private final String text;

    public EditTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
