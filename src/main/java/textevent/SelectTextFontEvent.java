/*
 * Wraps the chosen Font bean, set once in the constructor; post sends the event on the default
 * EventBus, where subscribers read getFont.
 */
package textevent;

import com.valrerex.musicvideomaker.photomodule.text.bean.Font;
import org.greenrobot.eventbus.EventBus;

/**
 * A text font was chosen.
 */
public class SelectTextFontEvent {

    private final Font font;

    public SelectTextFontEvent(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
