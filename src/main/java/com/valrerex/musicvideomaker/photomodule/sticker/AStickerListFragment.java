/*
 * Base for each page of the sticker pager. It keeps the page's StickerCategory, which stays null
 * with the no-argument constructor, and each page must supply its own tab view.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import android.view.View;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;

public abstract class AStickerListFragment extends BaseFragment {
    protected StickerCategory category;

    public AStickerListFragment() {

    }

    public AStickerListFragment(StickerCategory category) {
        this.category = category;
    }

    public abstract View createTabView();
}
