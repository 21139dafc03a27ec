/*
 * Hosts the screen that saves a music video and then plays it back, with a share fragment placed
 * below. onCreate builds the views first and then registers on the event bus and creates the
 * presenter, because MusicVideoSavePresenter is constructed with the VideoView, which must already
 * be found. Clicks and back presses go to the presenter. Save progress, finish and failure arrive
 * as EventBus events on the main thread. They advance the donut progress or swap it for the player
 * views, and report the outcome to the presenter. The presenter drives the play button and the
 * play progress back through the MusicVideoSaveView methods.
 */
package com.valrerex.musicvideomaker.save;

import org.greenrobot.eventbus.Subscribe;

import bus.EventBusHelper;

import O7.MusicVideoSaveView;

import Q7.MusicVideoSavePresenter;

import P7.SaveFailedEvent;
import P7.SaveFinishEvent;
import P7.SaveProgressEvent;

import util.ScreenUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.save.view.DonutProgress;
import com.valrerex.musicvideomaker.share.ShareFragment;
import com.sunfire.collagemaker.R;

import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.player.VideoView;

public class MusicVideoSaveActivity extends BaseActivity implements MusicVideoSaveView {
    /**
     * Created in initPresenter. The click listener and the lifecycle overrides call it directly,
     * so they rely on init having run in onCreate.
     */
    private MusicVideoSavePresenter presenter;

    private VideoView videoView;
    private ImageView playView;
    private DonutProgress saveProgressView;
    private ProgressBar playProgressBar;

    /**
     * Every click only forwards the view id, and the presenter decides what the back, home and
     * video-area buttons do.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    private void initPresenter() {
        EventBusHelper.register(this);
        presenter = new MusicVideoSavePresenter(this, videoView);
        presenter.start();
    }

    private void initViews() {
        setContentView(R.layout.activity_music_video_save);

        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.home_view).setOnClickListener(clickListener);

        // Square video area as tall as the screen is wide
        FrameLayout videoLayout = findViewById(R.id.video_layout);
        videoLayout.setOnClickListener(clickListener);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
        // Setting the height to the screen width makes the video area square; the cast needs the
        // parent to be a LinearLayout.
        layoutParams.height = ScreenUtils.getScreenWidth();
        videoLayout.setLayoutParams(layoutParams);
        videoView = findViewById(R.id.video_view);
        playView = findViewById(R.id.play_view);
        saveProgressView = findViewById(R.id.save_progress_view);
        playProgressBar = findViewById(R.id.play_progress_view);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.share_layout, ShareFragment.newInstance())
                .commit();
    }

    /**
     * Launches the screen with a bare intent that carries no extras.
     */
    public static void start(Context caller) {
        Intent intent = new Intent(caller, MusicVideoSaveActivity.class);
        caller.startActivity(intent);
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
     * super is not called, so leaving the screen is up to the presenter.
     */
    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Unregistering pairs with the register call in initPresenter; without it, the bus would
        // keep delivering to this destroyed activity.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveFailedEvent(SaveFailedEvent event) {
        // Failure and finish restore the same views: the player, the play button and the play
        // progress are shown, and the save donut is hidden with INVISIBLE, which keeps its layout
        // space.
        videoView.setVisibility(View.VISIBLE);
        playView.setVisibility(View.VISIBLE);
        saveProgressView.setVisibility(View.INVISIBLE);
        playProgressBar.setVisibility(View.VISIBLE);
        Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
        presenter.onSaveFailed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveFinishEvent(SaveFinishEvent event) {
        videoView.setVisibility(View.VISIBLE);
        playView.setVisibility(View.VISIBLE);
        saveProgressView.setVisibility(View.INVISIBLE);
        playProgressBar.setVisibility(View.VISIBLE);
        // save_to is a format string, and the saved file path fills its placeholder.
        Toast.makeText(this,
                String.format(getString(R.string.save_to), event.getPath()),
                Toast.LENGTH_LONG).show();
        presenter.onSaveFinished(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveProgressEvent(SaveProgressEvent event) {
        // Progress only moves forward: an event at or below the current value is dropped, so a
        // late 40 arriving after 55 leaves the donut at 55.
        if (saveProgressView.getProgress() < event.getProgress()) {
            saveProgressView.setProgress(event.getProgress());
        }
    }

    /**
     * The presenter calls this and setPlayProgress to mirror playback state on the overlay
     * controls.
     */
    @Override
    public void setPlayViewVisibility(int visibility) {
        playView.setVisibility(visibility);
    }

    @Override
    public void setPlayProgress(int progress) {
        playProgressBar.setProgress(progress);
    }
}
