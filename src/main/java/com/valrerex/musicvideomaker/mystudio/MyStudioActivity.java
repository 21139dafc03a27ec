/*
 * Hosts the studio screen: a ViewPager of result fragments under a SmartTabLayout strip, a title
 * that follows the selected page, and a banner ad at the bottom. onCreate inflates the views and
 * wires the pager, the custom tab provider and the page listener. It then creates
 * MyStudioPresenter and calls load(). showFragments and loadAd are the MyStudioView entry points;
 * nothing in this class calls them. Clicks on the back view go to the presenter by view id. The
 * banner tries a primary ad unit first and swaps in a fallback unit once if that load fails.
 */
package com.valrerex.musicvideomaker.mystudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.collagemaker.R;

import java.util.List;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import studioadapter.MyStudioTabAdapter;

import studiopresenter.MyStudioPresenter;

import studioview.MyStudioView;

import util.ScreenUtils;

public class MyStudioActivity extends BaseActivity implements MyStudioView {
    private MyStudioPresenter presenter;
    private TextView nameView;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private MyStudioTabAdapter tabAdapter;

    private RelativeLayout adRootLayout;
    private RelativeLayout adLayout;

    /**
     * Forwards only the view id, and the presenter decides what the click does; presenter is
     * assigned during onCreate, before any click can arrive.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClick(view.getId());
        }
    };

    /**
     * Lets the tab adapter build each tab from its position; it is installed before setViewPager,
     * which is when the strip creates its tabs.
     */
    private SmartTabLayout.TabProvider tabViewCreator = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            return tabAdapter.createTabView(container, position);
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the title in step with the selected page; the two scroll callbacks are left
            // empty.
            nameView.setText(tabAdapter.getTabTitle(i));
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    public static void start(Context context) {
        // No extras are passed; the context must be able to start an activity, since no
        // FLAG_ACTIVITY_NEW_TASK is added.
        Intent intent = new Intent(context, MyStudioActivity.class);
        context.startActivity(intent);
    }

    private void init() {
        // Must come first: it creates viewPager, tabAdapter and nameView, which initPresenter and
        // showFragments rely on.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new MyStudioPresenter(this);
        presenter.load();

        // Attached after load(), so if load() has already filled the adapter through
        // showFragments, the strip is built from those pages.
        tabLayout.setViewPager(viewPager);
    }

    private void initViews() {
        setContentView(R.layout.activity_my_studio);
        View view = findViewById(R.id.back_view);
        view.setOnClickListener(backClickListener);

        nameView = findViewById(R.id.name_view);
        tabLayout = findViewById(R.id.result_tab_layout);
        tabLayout.setCustomTabView(tabViewCreator);
        // Tab width, then the side margins that centre the tabs
        int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20.0F) * 2 - ScreenUtils.dpToPx(30.0F) * 4) / 5;
        // Example on a 1080 px screen where dpToPx(20) is 60 and dpToPx(30) is 90: width = (1080 -
        // 120 - 360) / 5 = 120, margin = (1080 - 360 - 480) / 2 = 120, both integer divisions that
        // drop any remainder.
        int margin = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30.0F) * 4 - width * 4) / 2;
        // The cast requires the tab strip's parent to be a LinearLayout; any other parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;

        viewPager = findViewById(R.id.result_view_pager);
        // Pages within two positions of the current one keep their fragments alive, so swiping to
        // a neighbour does not run their onDestroyView.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabAdapter = new MyStudioTabAdapter(getSupportFragmentManager());
        // Created empty here; its pages come later through showFragments.
        viewPager.setAdapter(tabAdapter);

        adRootLayout = findViewById(R.id.ad_root_layout);
        adLayout = findViewById(R.id.ad_layout);
    }

    @Override
    public void showFragments(List<ResultFragment> fragments) {
        tabAdapter.setFragments(fragments);
        // ViewPager does not report its initial page through onPageSelected, so the first title is
        // set here.
        nameView.setText(tabAdapter.getTabTitle(0));
    }

    @Override
    public Activity getActivity() {
        // Returns this activity so the presenter can work with it through the view interface.
        return MyStudioActivity.this;
    }

    @Override
    public void loadAd() {
        loadBannerAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void loadBannerAd() {
        // Clears any banner left from an earlier call, so adLayout holds one AdView at a time.
        adLayout.removeAllViews();
        // The width is converted to dp: 1080 px at density 3.0 gives 360, and the cast truncates
        // any fraction. The height follows the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_AD_UNIT_ID_MY_STUDIO");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // adRootLayout is made visible only from onAdLoaded(); nothing here hides it again.
                adRootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Try the fallback ad unit when this banner fails to load
                loadFallbackAd();
            }
        });
        adView.loadAd(adRequest);
        // Added while the request is still loading; the fallback path removes this view before
        // adding its own.
        adLayout.addView(adView);
    }

    private void loadFallbackAd() {
        // Drops the failed primary banner, so only the fallback view remains in adLayout.
        adLayout.removeAllViews();
        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_AD_UNIT_ID_MY_STUDIO_FALLBACK");
        // This listener has no onAdFailedToLoad() override, so a failed fallback is not retried. At most one
        // fallback runs per loadBannerAd.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adRootLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
        adLayout.addView(adView);
    }
}
