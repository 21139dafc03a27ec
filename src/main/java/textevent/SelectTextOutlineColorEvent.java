/*
 * Wraps the outline's Color bean, set once in the constructor; post delivers the event on the
 * default EventBus, where subscribers read it through getColor.
 */
package textevent;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import org.greenrobot.eventbus.EventBus;

/**
 * A text outline colour was chosen.
 */
public class SelectTextOutlineColorEvent {

    private final Color color;

    public SelectTextOutlineColorEvent(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
