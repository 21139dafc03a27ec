/*
 * Connects the export to a looping player: start registers the play-state listener and starts
 * ExportManager, onSaveFinished loads the saved file and begins a progress loop on the main
 * thread, and onDestroy stops that loop and releases the player. The saved path is the only
 * mutable state, and taps on the video do nothing until it is set.
 */
package Q7;

import org.greenrobot.eventbus.EventBus;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.sunfire.collagemaker.R;

import O7.MusicVideoSaveView;
import P7.SaveFinishEvent;
import export.ExportManager;
import home.HomeEvent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Decides the music video save screen. Starting it starts the export it waits for; the saved
 * video then plays in a loop, a tap on it pauses or plays it, the bar follows the playback. Back
 * returns to the editor; home closes the editors and the screens above home.
 */
public class MusicVideoSavePresenter {

    /**
     * Milliseconds between progress bar updates.
     */
    private static final int PROGRESS_INTERVAL = 200;

    private final MusicVideoSaveView view;
    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // A duration of zero or less means the length is not known yet, so the bar is left
            // alone and no division by zero happens; for example 3000 ms played of 12000 gives
            // 3000 * 100 / 12000 = 25.
            long duration = videoView.getDuration();
            if (duration > 0) {
                view.setPlayProgress((int) (videoView.getCurrentPosition() * 100 / duration));
            }
            // Reschedules itself, so the loop keeps running until onDestroy removes the callback.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MusicVideoSavePresenter(MusicVideoSaveView view, VideoView videoView) {
        this.view = view;
        this.videoView = videoView;
    }

    public void start() {
        videoView.setLooping(true);
        videoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // The play icon shows in every state except playing, so it also shows while paused
                // or preparing.
                view.setPlayViewVisibility(playState == VideoView.STATE_PLAYING ? View.INVISIBLE : View.VISIBLE);
            }
        });
        ExportManager.getInstance().start();
    }

    public void onSaveFinished(SaveFinishEvent event) {
        // Removes the sticky event so it is not delivered again to a subscriber that registers
        // later.
        EventBus.getDefault().removeStickyEvent(SaveFinishEvent.class);
        path = event.getPath();
        videoView.setUrl(path);
        videoView.start();
        handler.post(progressRunnable);
    }

    public void onSaveFailed() {
        Log.i("myc", "music video save failed");
    }

    public void onClick(int viewId) {
        if (viewId == R.id.back_view) {
            onBackPressed();
        } else if (viewId == R.id.home_view) {
            new HomeEvent().post();
            view.getActivity().finish();
        } else if (viewId == R.id.video_layout && path != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
    }

    public void onBackPressed() {
        view.getActivity().finish();
    }

    public void onPause() {
        videoView.pause();
    }

    public void onDestroy() {
        handler.removeCallbacks(progressRunnable);
        videoView.release();
    }
}
