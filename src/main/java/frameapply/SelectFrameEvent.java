package frameapply;

import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;
import org.greenrobot.eventbus.EventBus;

/**
 * A frame was chosen in the frame list and is applied to the canvas.
 */
public class SelectFrameEvent {

    private Frame frame;

    public Frame getFrame() {
        return frame;
    }

    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
