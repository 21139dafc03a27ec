package contract;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAll;

import java.util.List;

/**
 * A store tab that lists the backgrounds its presenter hands it.
 */
public interface StoreBackgroundView {

    void showList(List<StoreBackgroundAll> list);
}
