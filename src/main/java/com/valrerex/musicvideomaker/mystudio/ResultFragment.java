/*
 * Base for result tabs: each subclass supplies its tab title text and builds its own tab view.
 */
package com.valrerex.musicvideomaker.mystudio;

import android.view.View;
import android.view.ViewGroup;

import com.valrerex.musicvideomaker.base.BaseFragment;

/**
 * 结果 Fragment
 */
public abstract class ResultFragment extends BaseFragment {

    public abstract String getTitle();

    public abstract View createTabView(ViewGroup parent);
}
