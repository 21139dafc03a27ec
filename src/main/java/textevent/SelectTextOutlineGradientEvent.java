/*
 * Wraps the outline's Gradient bean, set once in the constructor; post delivers the event on the
 * default EventBus, and subscribers read the gradient through getGradient.
 */
package textevent;

import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import org.greenrobot.eventbus.EventBus;

/**
 * A text outline gradient was chosen.
 */
public class SelectTextOutlineGradientEvent {

    private final Gradient gradient;

    public SelectTextOutlineGradientEvent(Gradient gradient) {
        this.gradient = gradient;
    }

    public Gradient getGradient() {
        return gradient;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
