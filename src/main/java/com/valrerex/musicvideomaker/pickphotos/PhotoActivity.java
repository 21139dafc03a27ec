/*
 * Displays a single Photo. start() stores the photo in the launching intent under "PHOTO", and
 * onCreate() builds the views before creating the PhotoPresenter that reads that intent. The
 * presenter then drives the screen through the PhotoDetailView callbacks: loadImage() draws a path
 * with Glide and loadAds() requests a banner. Banner loading tries a primary ad unit and, if it
 * fails, one fallback unit. The ad container is revealed only after a banner has loaded. Taps on
 * back and info are forwarded to the presenter by view id.
 */
package com.valrerex.musicvideomaker.pickphotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.pickphotos.view.PhotoView;
import com.sunfire.collagemaker.R;

import contract.PhotoDetailView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import presenter.PhotoPresenter;

import util.ScreenUtils;

public class PhotoActivity extends BaseActivity implements PhotoDetailView {

    private PhotoView photoView;
    private RelativeLayout adRootLayout;
    private RelativeLayout adLayout;
    private PhotoPresenter presenter;
    /**
     * One listener serves both buttons; the presenter tells them apart by the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    private void initPresenter() {
        presenter = new PhotoPresenter(this);
        // The presenter gets the intent carrying the photo stored by start(). Because init() calls
        // initViews() first, photoView and the ad layouts are already set by then.
        presenter.init(getIntent());
    }

    private void initViews() {
        setContentView(R.layout.activity_photo);
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.info_view).setOnClickListener(clickListener);
        photoView = findViewById(R.id.photo_view);
        adRootLayout = findViewById(R.id.ad_root_layout);
        adLayout = findViewById(R.id.ad_layout);
    }

    private void loadPrimaryAd() {
        // Clears any earlier banner, so repeat calls leave at most one AdView in the container.
        adLayout.removeAllViews();
        // The adaptive size expects a width in density-independent pixels, so the pixel width is
        // divided by density. For example, 1080 px at density 3.0 gives 360 dp; the int cast drops
        // any fraction.
        final AdSize adSize =
                AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                        (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));
        final AdRequest adRequest =
                new AdRequest.Builder().build();
        // Each attempt creates a fresh AdView with this activity as its context.
        final BaseAdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_PHOTO_PRIMARY_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Try the second ad unit when the first one fails
                loadFallbackAd();
            }

            @Override
            public void onAdLoaded() {
                // This callback is the only place adRootLayout is made visible, so it keeps its
                // layout-defined visibility until onAdLoaded() runs.
                adRootLayout.setVisibility(View.VISIBLE);
            }
        });
        // Loading is asynchronous. The view is added to the container at once, and the listener
        // reacts to the outcome later.
        adView.loadAd(adRequest);
        adLayout.addView(adView);
    }

    /**
     * This is the second and last attempt. Its listener overrides only onAdLoaded(), so nothing more is
     * loaded after it.
     */
    private void loadFallbackAd() {
        // Removes the failed primary AdView before the fallback one is added.
        adLayout.removeAllViews();
        final AdSize adSize =
                AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                        (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));
        final AdRequest adRequest =
                new AdRequest.Builder().build();
        final BaseAdView adView = new AdView(this);
        adView.setAdSize(adSize);
        // Apart from this second ad unit id, the request matches the primary one.
        adView.setAdUnitId("YOUR_PHOTO_FALLBACK_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adRootLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
        adLayout.addView(adView);
    }

    public static void start(Context context, Photo photo) {
        Intent intent = new Intent(context, PhotoActivity.class);
        // putExtra only accepts this value because Photo is Serializable or Parcelable.
        intent.putExtra("PHOTO", photo);
        context.startActivity(intent);
    }

    private void init() {
        initViews();
        initPresenter();
    }

    @Override
    public Activity getActivity() {
        // Exposes this activity to the presenter through the view interface.
        return this;
    }

    @Override
    public void loadAds() {
        // Always starts with the primary unit; the fallback is reached only through the primary
        // unit's failure callback.
        loadPrimaryAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void loadImage(String photoPath) {
        // Glide ties the request to this activity's lifecycle and loads the path into photoView
        // asynchronously.
        Glide.with(this).load(photoPath).into(photoView);
    }
}
