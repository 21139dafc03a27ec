/*
 * Hosts the home screen: a vertical list of sticker packs fed by MainPresenter, and a banner ad
 * area at the bottom. On creation it builds the views, creates and starts the presenter, then
 * registers with the event bus. The presenter drives the activity through the MainView methods
 * setStickers, loadBannerAd and finish, and gets this activity back through getActivity. Bus
 * events refresh the list when billing state changes and apply a new locale and layout direction
 * when the language changes. A languageChanged flag, set only by a language event, decides in
 * onDestroy whether the whole process exits.
 */
package com.valrerex.musicvideomaker.main;

import bus.EventBusHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.language.bean.Language;
import com.valrerex.musicvideomaker.main.adapter.MaterialListAdapter;
import com.valrerex.musicvideomaker.main.presenter.MainPresenter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;
import com.sunfire.collagemaker.R;

import membership.MembershipUtils;
import utils.LogUtils;
import util.ScreenUtils;
import language.LanguageEvent;
import mainview.MainView;
import billing.BillingRefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements MainView {

    private RecyclerView materialListView;
    private MaterialListAdapter materialAdapter;
    private RelativeLayout adRootLayout, adLayout;
    private MainPresenter presenter;
    private boolean languageChanged;

    /**
     * NEW_TASK lets this be started from a non-activity context, such as the application context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    private void initViews() {
        setContentView(R.layout.activity_main);
        materialListView = findViewById(R.id.material_list_view);
        // Views must be bound here before initPresenter runs, because presenter.start may call
        // loadBannerAd, which uses adLayout and adRootLayout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        materialListView.setLayoutManager(layoutManager);
        materialAdapter = new MaterialListAdapter(this);
        materialListView.setAdapter(materialAdapter);
        adRootLayout = findViewById(R.id.ad_root_layout);
        adLayout = findViewById(R.id.ad_layout);
    }

    private void initPresenter() {
        presenter = new MainPresenter(this);
        presenter.start();
        // Registered after the presenter starts and unregistered in onDestroy, so bus events
        // arrive only while this activity exists.
        EventBusHelper.register(this);
    }

    private void init() {
        initViews();
        initPresenter();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Only one banner is kept, since the container is cleared first. The width passed to the SDK
     * is in dp: for example, a 1080-pixel screen at density 2.625 gives (int) 411.4, which is 411
     * dp. The ad root becomes visible only once an ad loads. A failed load moves on to the
     * fallback unit.
     */
    @Override
    public void loadBannerAd() {
        adLayout.removeAllViews();

        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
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
     * This is the second and last attempt. Its listener handles only success, so a failed fallback
     * leaves the ad root as it was, and no further request is made.
     */
    private void loadFallbackBannerAd() {
        adLayout.removeAllViews();

        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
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

    @Override
    public void setStickers(List<StoreStickerAll> stickers) {
        materialAdapter.setStickers(stickers);
    }

    @Override
    public void onBackPressed() {
        presenter.exit();
    }

    /**
     * Redraws every row so that items depending on pro membership reflect the refreshed billing
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingRefreshFinishEvent(BillingRefreshEvent event) {
        Log.i("myc", "MainActivity, onBillingRefreshFinishEvent, ProUtils.isPro() : " + MembershipUtils.isPro());
        materialAdapter.notifyDataSetChanged();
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
        try {
            // Exit the process unless the activity is being recreated after a language change
            if (!languageChanged) {
                System.exit(0);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageEvent(LanguageEvent event) {
        if (event != null) {
            languageChanged = true;
            Language language = event.getLanguage();
            if (language != null) {
                String code = language.getCode();
                if (code.contains("_")) {
                    String[] split = code.split("_");
                    setLanguage(split[0], split[1]);
                } else {
                    setLanguage(language.getCode());
                }
            }
            getWindow().getDecorView().setLayoutDirection(event.getLayoutDirection());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded after the framework's own handling, so the presenter's helpers
        // see every request code.
        presenter.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the sticker list and re-runs the rating checks.
        presenter.resume();
    }

}
