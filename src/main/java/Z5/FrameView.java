package Z5;

import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;

import java.util.List;

/**
 * The frame panel as its presenter sees it: the frame strip, a store frame that became available
 * and is applied, and a pending store frame that could not be fetched.
 */
public interface FrameView {

    void onFrameSelected(Frame frame);

    void onFramesLoaded(List<Frame> frames);

    void onFramesCleared();
}
