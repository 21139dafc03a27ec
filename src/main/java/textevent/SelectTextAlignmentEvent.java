/*
 * Holds one android.text.Layout.Alignment, set once at construction; subscribers read it through
 * getAlignment after post sends the event on the default EventBus.
 */
package textevent;

import org.greenrobot.eventbus.EventBus;

import android.text.Layout;

/**
 * A text alignment was chosen.
 */
public class SelectTextAlignmentEvent {

    private final Layout.Alignment alignment;

    public SelectTextAlignmentEvent(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
