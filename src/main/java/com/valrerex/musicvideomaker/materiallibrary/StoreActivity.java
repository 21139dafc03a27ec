/*
 * Shows the store as swipeable pages in a ViewPager, with a custom tab strip above and a title
 * text that follows the selected page. StorePresenter is created in onCreate and supplies the
 * pages through setFragments. It also receives back-button clicks by view id and calls
 * loadBannerAd. The banner logic tries a primary ad unit, then one fallback. The activity
 * registers with the event bus for its lifetime and finishes on a HomeEvent.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import bus.EventBusHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreFragmentPagerAdapter;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StorePresenter;
import com.sunfire.collagemaker.R;

import util.ScreenUtils;
import storeviews.StoreView;
import home.HomeEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreActivity extends BaseActivity implements StoreView {

    private RelativeLayout adRootLayout, adLayout;
    private StorePresenter presenter;
    private TextView nameView;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private StoreFragmentPagerAdapter pagerAdapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, StoreActivity.class));
    }

    /**
     * Passes only the clicked view's id to the presenter, which decides what the back button does.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }

    };

    /**
     * Tab views come from the pager adapter, so each tab matches the page fragment at the same
     * position.
     */
    private SmartTabLayout.TabProvider tabViewFactory = new SmartTabLayout.TabProvider() {

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            return pagerAdapter.createTabView(container, position);
        }

    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The page name is set here on each selection. The first page's title is set in
            // setFragments, because ViewPager does not report a selection for the initial page.
            nameView.setText(pagerAdapter.getTitle(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(HomeEvent event) {
        finish();
    }

    private void initViews() {
        setContentView(R.layout.activity_store);
        findViewById(R.id.back_view).setOnClickListener(backClickListener);
        nameView = findViewById(R.id.name_view);

        tabLayout = findViewById(R.id.store_tab_layout);
        tabLayout.setCustomTabView(tabViewFactory);
        // The tab strip is sized so that four 30dp gaps and four item widths are centred on the
        // screen. For example, on a 1080-pixel screen where dpToPx(20) is 60 and dpToPx(30) is 90,
        // itemWidth = (1080 - 120 - 360) / 5 = 120 and paddingX = (1080 - 360 - 480) / 2 = 120.
        int itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20.0F) * 2 - ScreenUtils.dpToPx(30.0F) * 4) / 5;
        int paddingX = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30.0F) * 4 - itemWidth * 4) / 2;
        // The cast requires the tab layout's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        lp.leftMargin = lp.rightMargin = paddingX;

        viewPager = findViewById(R.id.store_view_pager);
        // Keeps two pages on each side of the current one alive, so nearby store pages are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = new StoreFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        adRootLayout = findViewById(R.id.ad_root_layout);
        adLayout = findViewById(R.id.ad_layout);
    }

    private void initPresenterAndData() {
        EventBusHelper.register(this);

        presenter = new StorePresenter(this);
        presenter.start();

        // The tab strip is bound after the presenter starts, so it is built from whatever
        // fragments setFragments has supplied by then.
        tabLayout.setViewPager(viewPager);
    }

    private void init() {
        initViews();
        initPresenterAndData();
    }

    @Override
    public void setFragments(List<AStoreFragment> fragments) {
        // Reads title 0 right after setting the pages, so the list the presenter passes must hold
        // at least one fragment.
        pagerAdapter.setFragments(fragments);
        nameView.setText(pagerAdapter.getTitle(0));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Works like MainActivity's banner loading but with this screen's own units. The width in dp
     * is the screen pixels divided by density. The ad root becomes visible only on a successful
     * load, and a failure moves on to the fallback.
     */
    @Override
    public void loadBannerAd() {
        adLayout.removeAllViews();

        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adRootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                loadFallbackBannerAd();
            }
        });
        adView.loadAd(adRequest);
        adLayout.addView(adView);
    }

    /**
     * This is the final attempt. With no failure handler, a second failure leaves the ad area
     * unchanged.
     */
    private void loadFallbackBannerAd() {
        adLayout.removeAllViews();

        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000004");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adRootLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
        adLayout.addView(adView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

}
