/*
 * Hosts the photo-picking screen. It places three fragments (an album list, a photo grid and a
 * strip of selected photos) and owns the Next button and a banner. A PickPhotosPresenter handles
 * clicks, saved state, resume and destroy. It also recomputes the Next button through
 * setNextText(), setNextEnabled() and setNextDisabled() after a photo is added, removed, selected
 * or unselected, or the photo list finishes loading. The activity stays on the event bus from
 * onCreate() to onDestroy(), and any HomeEvent closes it. Banner loading falls back once from a
 * primary to a secondary ad unit.
 */
package com.valrerex.musicvideomaker.pickphotos;

import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import home.HomeEvent;

import bus.EventBusHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.collagemaker.R;

import contract.PickPhotosView;

import event.AlbumSelectedEvent;
import event.PhotoListLoadFinishEvent;
import event.PhotoSelectedEvent;
import event.PhotoUnselectedEvent;
import event.TakePhotoFinishEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import org.greenrobot.eventbus.ThreadMode;

import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;

import presenter.PickPhotosPresenter;

import util.ScreenUtils;

public class PickPhotosActivity extends BaseActivity implements PickPhotosView {

    private TextView nextButton;
    private LinearLayout adLayout;
    private PickPhotosPresenter presenter;
    /**
     * Shared by back and Next; the presenter branches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    private void initPresenter() {
        EventBusHelper.register(this);
        presenter = new PickPhotosPresenter(this);
        // Runs after initViews() has committed the fragment transaction and looked up nextButton,
        // which the presenter's setNext callbacks use.
        presenter.init();
    }

    private void initViews() {
        setContentView(R.layout.activity_pick_photos);
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        nextButton = findViewById(R.id.next_view);
        nextButton.setOnClickListener(clickListener);
        adLayout = findViewById(R.id.ad_layout);
        // One transaction fills all three containers. replace() removes whatever fragment already
        // sits in a container, so each container ends up with a single fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.album_list_layout, AlbumListFragment.newInstance())
                .replace(R.id.photo_list_layout, PhotoListFragment.newInstance())
                .replace(R.id.selected_list_layout, SelectedPhotoListFragment.newInstance())
                .commit();
    }

    private void loadPrimaryAd() {
        // Empties the container, so a repeated loadAds() keeps at most one banner.
        adLayout.removeAllViews();
        final AdSize adSize =
                AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                        (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));
        final AdRequest adRequest =
                new AdRequest.Builder().build();
        final BaseAdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_PICK_PHOTOS_PRIMARY_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Try the second ad unit when the first one fails
                loadFallbackAd();
            }

            @Override
            public void onAdLoaded() {
                // This screen reveals adLayout itself, since it has no separate root container
                // around the banner.
                adLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
        adLayout.addView(adView);
    }

    /**
     * This is the last attempt. Its listener has no onAdFailedToLoad() override, so a failure here loads nothing
     * further.
     */
    private void loadFallbackAd() {
        // Drops the failed primary banner before the fallback is added.
        adLayout.removeAllViews();
        final AdSize adSize =
                AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                        (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));
        final AdRequest adRequest =
                new AdRequest.Builder().build();
        final BaseAdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_PICK_PHOTOS_FALLBACK_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
        adLayout.addView(adView);
    }

    public static void start(Context context) {
        // No extras are passed; the screen's data comes from the presenter's own init().
        context.startActivity(new Intent(context, PickPhotosActivity.class));
    }

    private void init() {
        initViews();
        initPresenter();
    }

    @Override
    public void setNextDisabled() {
        // Next looks disabled or enabled only through its text color. The click listener stays
        // attached either way, so taps always reach the presenter.
        nextButton.setTextColor(getResources().getColor(R.color.black_44_color));
    }

    @Override
    public void setNextEnabled() {
        nextButton.setTextColor(getResources().getColor(R.color.black_dd_color));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void loadAds() {
        // Called by the presenter; it always starts with the primary unit.
        loadPrimaryAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(final AddPhotoEvent event) {
        // Five events (add, load finish, selected, unselected and remove) all lead to the same
        // updateNextView() call, and their payloads are ignored.
        presenter.updateNextView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumSelectedEvent(final AlbumSelectedEvent event) {
        // The event itself is forwarded here, payload included.
        presenter.onAlbumSelected(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered before the presenter is torn down. Since delivery runs on the main thread,
        // no bus event can reach the presenter after this point.
        EventBusHelper.unregister(this);
        presenter.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(final HomeEvent event) {
        // Closes this screen on any HomeEvent, whatever it contains.
        finish();
    }

    @Override
    public void setNextText(String text) {
        nextButton.setText(text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListLoadFinishEvent(final PhotoListLoadFinishEvent event) {
        presenter.updateNextView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoSelectedEvent(final PhotoSelectedEvent event) {
        presenter.updateNextView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUnselectedEvent(final PhotoUnselectedEvent event) {
        presenter.updateNextView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(final RemovePhotoEvent event) {
        presenter.updateNextView();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState() comes after onCreate(), so the presenter already exists when
        // the saved bundle is handed to it.
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is told on every resume, including the first one after onCreate().
        presenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes into the same bundle that onRestoreInstanceState() later passes
        // back to it.
        presenter.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoFinishEvent(final TakePhotoFinishEvent event) {
        presenter.onTakePhotoFinish();
    }
}
