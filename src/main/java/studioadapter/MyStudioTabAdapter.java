package studioadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valrerex.musicvideomaker.mystudio.ResultFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The My Studio pages: one result fragment per tab, whose title and tab view it hands to the
 * screen. Only the current page is resumed.
 */
public class MyStudioTabAdapter extends FragmentPagerAdapter {

    private List<ResultFragment> fragments = new ArrayList<>();

    public MyStudioTabAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragments(List<ResultFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public String getTabTitle(int position) {
        return fragments.get(position).getTitle();
    }

    public View createTabView(ViewGroup container, int position) {
        return fragments.get(position).createTabView(container);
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
