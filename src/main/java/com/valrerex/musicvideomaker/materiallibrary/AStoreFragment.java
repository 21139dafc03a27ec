/*
 * Base for store pages, each supplying a page title and its own tab view built inside a given
 * container.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.view.View;
import android.view.ViewGroup;

import com.valrerex.musicvideomaker.base.BaseFragment;

public abstract class AStoreFragment extends BaseFragment {

    public abstract String getTitle();

    public abstract View createTabView(ViewGroup container);

}
