/*
 * Holds the chosen line spacing as a float, fixed at construction; post delivers it on the default
 * EventBus for getLineSpacing readers.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A text line spacing was chosen.
 */
public class SelectTextLineSpacingEvent {

    private final float lineSpacing;

    public SelectTextLineSpacingEvent(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
