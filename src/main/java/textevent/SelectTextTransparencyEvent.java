/*
 * Holds the chosen transparency as an int, fixed at construction; post delivers it on the default
 * EventBus for getTransparency readers.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A text transparency was chosen.
 */
public class SelectTextTransparencyEvent {

    private final int transparency;

    public SelectTextTransparencyEvent(int transparency) {
        this.transparency = transparency;
    }

    public int getTransparency() {
        return transparency;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
