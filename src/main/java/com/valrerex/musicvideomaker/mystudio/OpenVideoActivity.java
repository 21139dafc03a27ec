/*
 * Plays one video file in a square area. start() passes the path as the "PATH" extra, and onCreate
 * builds the views and then creates OpenVideoPresenter with the VideoView and the launching
 * intent. Playback control is left to the presenter. The activity forwards onPause and onResume to
 * it and offers setPlayVisibility and setPlayProgress so the presenter can update the play icon
 * and the progress bar. Taps on the back view and on the video frame share one listener that sends
 * the view id to the presenter. A banner ad loads from a primary unit, with a single fallback unit
 * on failure.
 */
package com.valrerex.musicvideomaker.mystudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.collagemaker.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import studiopresenter.OpenVideoPresenter;

import studioview.OpenVideoView;

import util.ScreenUtils;

public class OpenVideoActivity extends BaseActivity implements OpenVideoView {
    private OpenVideoPresenter presenter;
    private VideoView videoView;
    private ImageView playView;
    private ProgressBar progressBar;

    private RelativeLayout adRootLayout;
    private RelativeLayout adLayout;

    /**
     * Shared by the back view and the video frame; the presenter tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClick(view.getId());
        }
    };

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, OpenVideoActivity.class);
        // Any reader of this intent must use the same "PATH" key.
        intent.putExtra("PATH", path);
        context.startActivity(intent);
    }

    private void init() {
        // Order matters: the presenter constructor is given videoView, which is null until
        // initViews has run.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        // The same VideoView instance is shared with the presenter, which can drive it directly.
        presenter = new OpenVideoPresenter(this, videoView);
        presenter.handleIntent(getIntent());
    }

    private void initViews() {
        setContentView(R.layout.activity_open_video);
        View view = findViewById(R.id.back_view);
        view.setOnClickListener(clickListener);

        FrameLayout frameLayout = findViewById(R.id.video_layout);
        // Tapping anywhere in the video area reaches the presenter with this frame's id.
        frameLayout.setOnClickListener(clickListener);
        // Square video area as tall as the screen is wide
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        // The height in px equals the screen width, for example 1080 px tall on a 1080 px wide
        // screen; the cast requires the frame's parent to be a LinearLayout.
        layoutParams.height = ScreenUtils.getScreenWidth();
        frameLayout.setLayoutParams(layoutParams);

        videoView = findViewById(R.id.video_view);
        playView = findViewById(R.id.play_view);
        progressBar = findViewById(R.id.play_progress_view);

        adRootLayout = findViewById(R.id.ad_root_layout);
        adLayout = findViewById(R.id.ad_layout);
    }

    @Override
    public void setPlayVisibility(int visibility) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        playView.setVisibility(visibility);
    }

    @Override
    public void setPlayProgress(int value) {
        // ProgressBar clamps the value to the range from 0 to its max.
        progressBar.setProgress(value);
    }

    @Override
    public Activity getActivity() {
        // Returns this activity to the presenter through the view interface.
        return OpenVideoActivity.this;
    }

    @Override
    public void loadAd() {
        // Entry point from OpenVideoView; nothing in this class calls it directly.
        loadBannerAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // presenter is non-null here because onCreate always runs before the first onPause, and
        // pause is forwarded on every pass through the lifecycle.
        presenter.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first start, so resume is called once before any
        // pause.
        presenter.resume();
    }

    private void loadBannerAd() {
        // Clears any earlier banner, so only one AdView sits in adLayout.
        adLayout.removeAllViews();
        // Width in dp: 1080 px at density 3.0 gives 360, and the cast truncates.
        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_AD_UNIT_ID_OPEN_VIDEO");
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
        // Added while the request is still loading; the fallback path replaces it.
        adLayout.addView(adView);
    }

    private void loadFallbackAd() {
        // Removes the failed primary banner before the fallback view is added.
        adLayout.removeAllViews();
        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,
                (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density));
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_AD_UNIT_ID_OPEN_VIDEO_FALLBACK");
        // No onAdFailedToLoad() override here, so a failed fallback is not retried.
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
