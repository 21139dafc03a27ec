/*
 * Shows the template catalogue in a two-column staggered grid and forwards taps on templates, the
 * store entry, retry and the back button to a TemplateListPresenter. The presenter pushes data and
 * errors back through TemplateListView. It is started with the launching intent, whose FROM extra
 * is written by start. When asked for an ad, the screen builds an adaptive banner sized to the
 * screen width in dp and tries a second ad unit if the first fails. It reveals the ad container
 * only after a banner has loaded.
 */
package com.valrerex.musicvideomaker.phototemplate;

import bus.EventBusHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.phototemplate.adapter.TemplateListAdapter;
import com.valrerex.musicvideomaker.phototemplate.bean.Template;
import com.valrerex.musicvideomaker.phototemplate.bean.TemplateAll;
import com.valrerex.musicvideomaker.phototemplate.presenter.TemplateListPresenter;
import com.sunfire.collagemaker.R;

import org.greenrobot.eventbus.Subscribe;

import home.HomeEvent;

import util.ScreenUtils;

import event.StartUseStoreTemplatesEvent;

import templateview.TemplateListView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class TemplateListActivity extends BaseActivity implements TemplateListView {

    private TemplateListPresenter presenter;
    private RecyclerView recyclerView;
    private TemplateListAdapter adapter;
    /**
     * adRootLayout is the outer container, made visible only when a banner loads; adLayout holds
     * the AdView itself.
     */
    private RelativeLayout adRootLayout, adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        presenter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    private void initViews() {
        setContentView(R.layout.activity_template_list);

        findViewById(R.id.back_view).setOnClickListener(clickListener);
        recyclerView = findViewById(R.id.template_list_view);
        // Two vertical columns. Being staggered, cells of different heights pack without aligning
        // into rows.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        adapter = new TemplateListAdapter(this);
        adapter.setItemActionListener(adapterListener);
        recyclerView.setAdapter(adapter);
        adRootLayout = findViewById(R.id.ad_root_layout);
        adLayout = findViewById(R.id.ad_layout);
    }

    private void initPresenter() {
        EventBusHelper.register(this);
        presenter = new TemplateListPresenter(this);
        // Hands over the launching intent, which carries the FROM value stored by start.
        presenter.start(getIntent());
    }

    private void init() {
        initViews();
        initPresenter();
    }

    private TemplateListAdapter.ItemActionListener adapterListener = new TemplateListAdapter.ItemActionListener() {
        @Override
        public void onTemplateClick(final Template template) {
            presenter.handleTemplateClick(template);
        }

        @Override
        public void onStoreClick() {
            presenter.handleStoreClick();
        }

        @Override
        public void onRetryClick() {
            presenter.handleRetryClick();
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showTemplates(List<TemplateAll> list) {
        adapter.setTemplates(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(HomeEvent event) {
        finish();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.handleViewClick(view.getId());
        }
    };

    /**
     * from is stored under the FROM key for the presenter to read. No new-task flag is set, so
     * context is expected to be an Activity.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, TemplateListActivity.class);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    @Override
    public void loadAd() {
        loadStoreAd();
    }

    @Override
    public void showError() {
        adapter.showError();
    }

    // Falls back to a second ad unit when this one fails to load.
    private void loadStoreAd() {
        // Clearing first leaves a single AdView in the container when loading runs again.
        adLayout.removeAllViews();
        AdSize adSize = getAdSize();
        AdRequest adRequest = new AdRequest.Builder().build();
        BaseAdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                loadFallbackAd();
            }

            @Override
            public void onAdLoaded() {
                adRootLayout.setVisibility(View.VISIBLE);
            }
        });
        // Loading is asynchronous, so adding the view after the request still lets the listener
        // fire once the result arrives.
        adView.loadAd(adRequest);
        adLayout.addView(adView);
    }

    /**
     * Mirrors loadStoreAd with the second unit but sets no failure handler, so after a second
     * failure nothing more is tried and adRootLayout is not made visible here.
     */
    private void loadFallbackAd() {
        adLayout.removeAllViews();
        AdSize adSize = getAdSize();
        AdRequest adRequest = new AdRequest.Builder().build();
        BaseAdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adRootLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
        adLayout.addView(adView);
    }

    private AdSize getAdSize() {
        // Converts pixels to dp by dividing by density. For example, 1080 px at density 3.0 gives
        // 360 dp, the width passed to the inline adaptive banner size.
        int w = (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density);
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this, w);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreTemplatesEvent(StartUseStoreTemplatesEvent event) {
        presenter.loadStoreTemplates();
    }
}
