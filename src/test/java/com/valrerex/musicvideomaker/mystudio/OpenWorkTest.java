/*
 * Opens single saved works full screen. One test writes a real PNG and waits until
 * OpenPhotoActivity shows it. The other starts OpenVideoActivity on a path and checks playback
 * state through ShadowVideoView as the video is seeked, tapped, paused and resumed. Both screens
 * get the work through the PATH extra built by open.
 */
package com.valrerex.musicvideomaker.mystudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.sunfire.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import files.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class OpenWorkTest {

    /**
     * Explicit intent to the given screen, with the path under the same PATH key the studio screen
     * puts on its open intents.
     */
    private static Intent open(Class<?> screen, String path) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("PATH", path);
    }

    @Test
    public void photoShowsFullScreen() throws Exception {
        File file = new File(FileUtils.getSavedWorksDir(3), "template.png");
        // ImageIO writes a 60×80 PNG on the JVM side; the image only has to decode to a non-null
        // drawable.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", file);
        OpenPhotoActivity activity = Robolectric.buildActivity(OpenPhotoActivity.class,
                open(OpenPhotoActivity.class, file.getAbsolutePath())).setup().get();
        ImageView photoView = activity.findViewById(R.id.photo_view);
        // The drawable appears later, so this polls up to 50 times. Each round sleeps 100 ms of
        // real time and advances the main looper by 100 ms, about five seconds in all before the
        // assertion.
        for (int i = 0; i < 50 && photoView.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(photoView.getDrawable());
        activity.findViewById(R.id.back_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoPlaysAndTapTogglesPause() {
        // Only the path is passed and no file is written; the checks read the path and the state
        // from the shadow.
        String path = new File(FileUtils.getSavedWorksDir(4), "video.mp4").getAbsolutePath();
        ActivityController<OpenVideoActivity> controller = Robolectric.buildActivity(OpenVideoActivity.class,
                open(OpenVideoActivity.class, path)).setup();
        OpenVideoActivity activity = controller.get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        View playView = activity.findViewById(R.id.play_view);
        assertEquals(path, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.INVISIBLE, playView.getVisibility());

        // With a 10000 ms duration, a seek to 2500 is 25% of the video. Advancing the looper 200
        // ms lets timed main-thread work run before the bar, now at 25, is read.
        video.setDuration(10000);
        ((VideoView) activity.findViewById(R.id.video_view)).seekTo(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(25, ((ProgressBar) activity.findViewById(R.id.play_progress_view)).getProgress());

        // Each tap on the layout flips between paused, with the play view shown, and started.
        activity.findViewById(R.id.video_layout).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, playView.getVisibility());
        activity.findViewById(R.id.video_layout).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Pausing the activity pauses the video; resuming it hides the play view again.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(View.INVISIBLE, playView.getVisibility());
    }
}
