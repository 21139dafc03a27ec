package contract;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrameAll;

import java.util.List;

/**
 * A store tab that lists the frames its presenter hands it.
 */
public interface StoreFrameView {

    void showList(List<StoreFrameAll> list);
}
