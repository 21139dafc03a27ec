package storeviews;

import android.app.Activity;

import com.valrerex.musicvideomaker.materiallibrary.AStoreFragment;

import java.util.List;

/**
 * The material store screen as its presenter sees it: the tab pages, the banner and the screen.
 */
public interface StoreView {

    void setFragments(List<AStoreFragment> fragments);

    Activity getActivity();

    void loadBannerAd();
}
