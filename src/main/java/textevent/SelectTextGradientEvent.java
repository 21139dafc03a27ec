/*
 * Wraps the chosen Gradient bean, set once in the constructor; subscribers on the default EventBus
 * read it through getGradient once post delivers the event.
 */
package textevent;

import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import org.greenrobot.eventbus.EventBus;

/**
 * A text gradient was chosen.
 */
public class SelectTextGradientEvent {

    private final Gradient gradient;

    public SelectTextGradientEvent(Gradient gradient) {
        this.gradient = gradient;
    }

    public Gradient getGradient() {
        return gradient;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
