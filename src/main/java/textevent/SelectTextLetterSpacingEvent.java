/*
 * Holds the chosen letter spacing as a float, fixed at construction; post sends the event on the
 * default EventBus for getLetterSpacing readers.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A text letter spacing was chosen.
 */
public class SelectTextLetterSpacingEvent {

    private final float letterSpacing;

    public SelectTextLetterSpacingEvent(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
