package mainview;

import android.app.Activity;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;

import java.util.List;

/**
 * The home screen as its presenter sees it: the banner, the list of rows and closing.
 */
public interface MainView {

    Activity getActivity();

    void loadBannerAd();

    void setStickers(List<StoreStickerAll> stickers);

    void finish();
}
