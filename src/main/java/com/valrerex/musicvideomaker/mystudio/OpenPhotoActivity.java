/*
 * Full-screen viewer for one image file. start() passes the file path in the launching intent, and
 * onCreate builds the views and then hands that intent to OpenPhotoPresenter through handleIntent.
 * showPhoto is the OpenPhotoView callback that loads a path into the PhotoView with Glide.
 * Back-view clicks go to the presenter by view id, and a bottom banner ad tries a primary unit,
 * then one fallback unit if that fails.
 */
package com.valrerex.musicvideomaker.mystudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.pickphotos.view.PhotoView;
import com.sunfire.collagemaker.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import studiopresenter.OpenPhotoPresenter;

import studioview.OpenPhotoView;

import util.ScreenUtils;

public class OpenPhotoActivity extends BaseActivity implements OpenPhotoView {
    private OpenPhotoPresenter presenter;
    private PhotoView photoView;

    private RelativeLayout adRootLayout;
    private RelativeLayout adLayout;

    /**
     * Sends only the clicked view's id; the presenter decides the action, and it is assigned in
     * onCreate before any click can arrive.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClick(view.getId());
        }
    };

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, OpenPhotoActivity.class);
        // The path travels under the "PATH" key; handleIntent receives this same intent, so
        // anything reading it must use that key.
        intent.putExtra("PATH", path);
        context.startActivity(intent);
    }

    private void init() {
        // Views first, so photoView and the ad layouts exist before handleIntent can call back
        // into this activity.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new OpenPhotoPresenter(this);
        // getIntent() is the intent built by start(), with the path extra.
        presenter.handleIntent(getIntent());
    }

    private void initViews() {
        setContentView(R.layout.activity_open_photo);
        View view = findViewById(R.id.back_view);
        view.setOnClickListener(backClickListener);

        photoView = findViewById(R.id.photo_view);

        adRootLayout = findViewById(R.id.ad_root_layout);
        adLayout = findViewById(R.id.ad_layout);
    }

    @Override
    public void showPhoto(String path) {
        // Glide.with(activity) ties the request to this activity's lifecycle, so it is cleared
        // when the activity is destroyed; loading is asynchronous and may finish after showPhoto
        // returns.
        Glide.with(OpenPhotoActivity.this)
                .load(path)
                .into(photoView);
    }

    @Override
    public Activity getActivity() {
        // Returns this activity for the presenter to use through the view interface.
        return OpenPhotoActivity.this;
    }

    @Override
    public void loadAd() {
        // Entry point from OpenPhotoView; nothing in this class calls it directly.
        loadBannerAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void loadBannerAd() {
        // Removes any earlier banner, so adLayout holds at most one AdView.
        adLayout.removeAllViews();
        // Width in dp: a 1080 px screen at density 3.0 gives 360, and the cast drops any fraction.
        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_AD_UNIT_ID_OPEN_PHOTO");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adRootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Try the fallback ad unit when this banner fails to load
                loadFallbackAd();
            }
        });
        adView.loadAd(adRequest);
        // Added at once, while loading; onAdLoaded later shows adRootLayout.
        adLayout.addView(adView);
    }

    private void loadFallbackAd() {
        // Drops the failed primary view before the fallback one is added.
        adLayout.removeAllViews();
        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_AD_UNIT_ID_OPEN_PHOTO_FALLBACK");
        // No onAdFailedToLoad() override here, so a failed fallback ends the attempt, with no further retry.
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
