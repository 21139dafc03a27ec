/*
 * Wraps the chosen Color bean, fixed at construction; post delivers the event on the default
 * EventBus and subscribers take the colour from getColor.
 */
package textevent;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import org.greenrobot.eventbus.EventBus;

/**
 * A text colour was chosen.
 */
public class SelectTextColorEvent {

    private final Color color;

    public SelectTextColorEvent(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
