package contract;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;

import java.util.List;

/**
 * A store tab that lists the stickers its presenter hands it.
 */
public interface StoreStickerView {

    void showList(List<StoreStickerAll> list);
}
