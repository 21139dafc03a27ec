/*
 * Holds the entered text, set once in the constructor; post sends this instance on the default
 * EventBus for getText readers.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Text was entered for the canvas.
 */
public class InputTextEvent {

    private final String text;

    public InputTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
