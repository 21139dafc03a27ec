/*
 * Feeds a list of AStoreFragment pages to a ViewPager through FragmentPagerAdapter, resuming only
 * the visible page. It also exposes each page's title and tab view by asking the fragment at that
 * position.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.valrerex.musicvideomaker.materiallibrary.AStoreFragment;

import java.util.List;

public class StoreFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<AStoreFragment> fragments;

    public StoreFragmentPagerAdapter(FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragments(List<AStoreFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public AStoreFragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    /**
     * Requires setFragments first. With a null list getItem returns null and this call throws
     * NullPointerException, as does createTabView.
     */
    public String getTitle(int position) {
        return getItem(position).getTitle();
    }

    public View createTabView(ViewGroup parent, int position) {
        return getItem(position).createTabView(parent);
    }
}
