/*
 * Holds the outline thickness as an int, fixed at construction; post delivers it on the default
 * EventBus for getThickness readers.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * A text outline thickness was chosen.
 */
public class SelectTextOutlineThicknessEvent {

    private final int thickness;

    public SelectTextOutlineThicknessEvent(int thickness) {
        this.thickness = thickness;
    }

    public int getThickness() {
        return thickness;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
