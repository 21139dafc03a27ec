/*
 * Hosts the sticker panel: a ViewPager of sticker pages with a tab strip, a confirm button, and an
 * extra tab that opens the sticker store. onActivityCreated sets up the views and then starts a
 * presenter, which calls showFragments with the pages. showFragments builds a fresh pager adapter,
 * links the strip to the pager, appends the store tab and restores the last chosen page. Store
 * download and start-use events go to the presenter. A touched sticker sends the pager back to its
 * first page.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import bus.EventBusHelper;

import util.ScreenUtils;

import utils.LocaleUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import stickercontract.StickerView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerActivity;

import stickerpager.StickerPagerAdapter;

import stickerevents.StickerTouchedDownEvent;

import stickerpresenter.StickerPresenter;

import org.greenrobot.eventbus.Subscribe;

import editor.EditorState;

import java.util.List;

import event.StartUseStoreStickerEvent;

import log.DownloadStoreStickerSuccessEvent;

import selection.StoreSelectionManager;

import org.greenrobot.eventbus.ThreadMode;

public class StickerFragment extends BaseFragment implements StickerView {
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    private StickerPagerAdapter pagerAdapter;

    private StickerPresenter presenter;

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The presenter decides what to do from the clicked view's id.
            presenter.onViewClick(v.getId());
        }
    };

    private SmartTabLayout.TabProvider tabViewFactory = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            // This reads the pagerAdapter field at call time, so tabs come from whichever adapter
            // showFragments set last; it runs while setViewPager builds the strip.
            return pagerAdapter.getTabView(position);
        }
    };

    // Appends a tab that opens the sticker store, once the tabs have been laid out
    private void addAddButton() {
        // Appended after 500 ms on the main thread. showFragments calls this each time it rebuilds
        // the strip (one tab per page); a run that finds more tabs than pages, the store tab
        // already appended by an earlier run, adds none.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance())
                        .inflate(com.sunfire.collagemaker.R.layout.sticker_tab_view, null, false);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The store's selection is cleared before the store screen opens.
                        StoreSelectionManager.getInstance().clearSelection();
                        StoreStickerActivity.start(getContext());
                    }
                });
                ImageView iconView = tabView.findViewById(com.sunfire.collagemaker.R.id.icon_view);
                iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iconView.setImageResource(com.sunfire.collagemaker.R.drawable.sticker_add);

                // The layout's first child is treated as the LinearLayout that holds one view per
                // tab.
                LinearLayout tabs = (LinearLayout) tabLayout.getChildAt(0);
                if (tabs.getChildCount() > pagerAdapter.getCount()) {
                    return;
                }
                tabs.addView(tabView);
            }
        }, 500);
    }

    private void initViews() {
        setupViews();
        setupPresenter();
    }

    private void setupPresenter() {
        presenter = new StickerPresenter(this);
        presenter.start();
    }

    private void setupViews() {
        View view = requireView();
        view.findViewById(com.sunfire.collagemaker.R.id.confirm_view).setOnClickListener(confirmClickListener);

        tabLayout = view.findViewById(com.sunfire.collagemaker.R.id.sticker_tab_layout);
        tabLayout.setCustomTabView(tabViewFactory);

        int spanWidth = ScreenUtils.dpToPx(30.0F);
        // This uses the same seven-gap split as the emoji grid, minus 18dp. For example, a 1080px
        // width with 30dp at 90px and 18dp at 54px gives (1080 - 540) / 7 - 54 = 77 - 54 = 23px.
        // On narrow screens a negative result is clamped to 0.
        int paddingWidth = (ScreenUtils.getScreenWidth() - spanWidth * 6) / 7 - ScreenUtils.dpToPx(18.0F);
        if (paddingWidth < 0) {
            paddingWidth = 0;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        if (LocaleUtils.isRtl()) {
            layoutParams.leftMargin = paddingWidth;
        } else {
            layoutParams.rightMargin = paddingWidth;
        }
        tabLayout.setLayoutParams(layoutParams);

        viewPager = view.findViewById(com.sunfire.collagemaker.R.id.sticker_view_pager);
        // The pager keeps two pages on each side of the current one alive, so nearby pages are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
    }

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment stays registered until onDestroyView, and the handlers below use the
        // presenter and pager that are set in onActivityCreated.
        EventBusHelper.register(this);
        return inflater.inflate(com.sunfire.collagemaker.R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void showFragments(List<AStickerListFragment> fragments) {
        // The adapter is stored in the field before setViewPager, because the tab factory reads
        // that field while the strip is built.
        pagerAdapter = new StickerPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
        // Linking happens after setFragments, so the strip creates one tab for each page in the
        // filled adapter.
        tabLayout.setViewPager(viewPager);
        addAddButton();
        // Restores the page stored in EditorState after 100 ms, before the 500 ms store tab is
        // appended. Without a smooth scroll the strip's indicator moves to that tab at once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(EditorState.getInstance().getStickerSelectedIndex(), false);
            }
        }, 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStoreStickerSuccessEvent(DownloadStoreStickerSuccessEvent event) {
        presenter.onDownloadSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreStickerEvent(StartUseStoreStickerEvent event) {
        presenter.onStartUse();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerTouchedDownEvent(StickerTouchedDownEvent event) {
        // The pager moves to the first page with its default animated scroll.
        viewPager.setCurrentItem(0);
    }
}
