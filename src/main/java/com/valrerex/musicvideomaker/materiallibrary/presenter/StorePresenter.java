package com.valrerex.musicvideomaker.materiallibrary.presenter;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.AStoreFragment;
import com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundFragment;
import com.valrerex.musicvideomaker.materiallibrary.StoreFrameFragment;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerFragment;
import com.valrerex.musicvideomaker.materiallibrary.StoreTemplateFragment;

import java.util.ArrayList;
import java.util.List;

import ads.AdConfig;
import storeviews.StoreView;

/**
 * Drives the material store screen: its four tabs (sticker, background, frame, template), the
 * banner for users who see ads, and the back button.
 */
public class StorePresenter {

    private StoreView view;

    public StorePresenter(StoreView view) {
        this.view = view;
    }

    /**
     * Hands the tabs over at once: the screen attaches its tab strip right after this returns.
     */
    public void start() {
        List<AStoreFragment> fragments = new ArrayList<>();
        fragments.add(StoreStickerFragment.newInstance());
        fragments.add(StoreBackgroundFragment.newInstance());
        fragments.add(StoreFrameFragment.newInstance());
        fragments.add(StoreTemplateFragment.newInstance());
        view.setFragments(fragments);
        if (AdConfig.canShowAd()) {
            view.loadBannerAd();
        }
    }

    public void onViewClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.getActivity().finish();
        }
    }
}
