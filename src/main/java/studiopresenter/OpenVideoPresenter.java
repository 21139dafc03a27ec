package studiopresenter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.sunfire.collagemaker.R;

import ads.AdConfig;
import studioview.OpenVideoView;

/**
 * Plays the saved video whose path arrives as the "PATH" extra. A tap on the video pauses or
 * resumes it; the play icon shows while paused and the progress (0 to 100) is updated while it
 * plays. Playback pauses with the activity and goes on when it resumes.
 */
public class OpenVideoPresenter {

    private static final int PROGRESS_INTERVAL = 100;

    private OpenVideoView view;
    private VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            if (duration > 0) {
                view.setPlayProgress((int) (videoView.getCurrentPosition() * 100L / duration));
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public OpenVideoPresenter(OpenVideoView view, VideoView videoView) {
        this.view = view;
        this.videoView = videoView;
    }

    public void handleIntent(Intent intent) {
        videoView.setVideoPath(intent.getStringExtra("PATH"));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                handler.removeCallbacks(progressUpdater);
                view.setPlayProgress(100);
                view.setPlayVisibility(View.VISIBLE);
            }
        });
        if (AdConfig.canShowAd()) {
            view.loadAd();
        }
    }

    public void onViewClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.getActivity().finish();
        } else if (viewId == R.id.video_layout) {
            if (videoView.isPlaying()) {
                pause();
            } else {
                resume();
            }
        }
    }

    public void pause() {
        videoView.pause();
        handler.removeCallbacks(progressUpdater);
        view.setPlayVisibility(View.VISIBLE);
    }

    public void resume() {
        videoView.start();
        view.setPlayVisibility(View.INVISIBLE);
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }
}
