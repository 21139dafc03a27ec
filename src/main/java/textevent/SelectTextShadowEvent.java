/*
 * Wraps the shadow's Color bean, set once in the constructor; post sends the event on the default
 * EventBus, where subscribers read getColor.
 */
package textevent;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import org.greenrobot.eventbus.EventBus;

/**
 * A text shadow colour was chosen.
 */
public class SelectTextShadowEvent {

    private final Color color;

    public SelectTextShadowEvent(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
