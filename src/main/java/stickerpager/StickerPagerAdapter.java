package stickerpager;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valrerex.musicvideomaker.photomodule.sticker.AStickerListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the sticker panel, each supplying its own tab view. A state adapter removes its pages
 * when the pager gets a new adapter, so a rebuilt page list replaces the old pages.
 */
public class StickerPagerAdapter extends FragmentStatePagerAdapter {

    private List<AStickerListFragment> fragments = new ArrayList<>();

    public StickerPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragments(List<AStickerListFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public View getTabView(int position) {
        return fragments.get(position).createTabView();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
