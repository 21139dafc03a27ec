/*
 * Runs SaveActivity after a 100 by 50 PNG is written to the saved works dir and a SaveFinishEvent
 * with its path is posted. The screen answers by showing the thumbnail, a toast and the share
 * rows. Each test then drives one part: the full-size view, home, a save that finished before the
 * screen existed, or the share targets. Share targets are checked through recorded intents and
 * through a package installed on the shadow PackageManager.
 */
package com.valrerex.musicvideomaker.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.common.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import P7.SaveFinishEvent;
import files.FileUtils;
import home.HomeEvent;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    private ActivityController<SaveActivity> controller;
    private SaveActivity activity;
    private String path;
    /**
     * Filled by onHomeEvent while this test is registered on the default EventBus.
     */
    private HomeEvent homeEvent;

    @Before
    public void saveCollage() throws Exception {
        File file = new File(FileUtils.getSavedWorksDir(1), "collage.png");
        // A real PNG, so the screen has something to decode.
        ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "png", file);
        path = file.getAbsolutePath();
        controller = Robolectric.buildActivity(SaveActivity.class).setup();
        activity = controller.get();
        // Posted after setup, so the live screen receives it.
        new SaveFinishEvent(path).post();
        // Two seconds of clock let delayed UI work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void showsSavedPhotoAndItsFullSizeView() throws Exception {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.small_photo_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_view).getVisibility());
        assertEquals("Saved to " + path, ShadowToast.getTextOfLatestToast());
        // The mask is the photo's size plus one pixel: 100x50 fits in 160dp
        assertEquals(101, activity.findViewById(R.id.small_photo_mask_view).getLayoutParams().width);
        // The thumbnail decodes off the main thread, so this polls for up to five seconds.
        for (int i = 0; i < 50 && ((ImageView) activity.findViewById(R.id.small_photo_view)).getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((ImageView) activity.findViewById(R.id.small_photo_view)).getDrawable());

        activity.findViewById(R.id.small_photo_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.big_photo_layout).getVisibility());
        // The first back press closes only the full-size view, and one second lets its hiding
        // finish.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.big_photo_layout).getVisibility());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSaveFinishedBeforeTheScreenOpensIsShownAndShared() {
        // Destroys the first screen so that only the late one can answer the event.
        controller.destroy();
        // Posted with no screen open. It is held as a sticky event, which the late screen takes on
        // creation.
        new SaveFinishEvent(path).post();
        SaveActivity late = Robolectric.buildActivity(SaveActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, late.findViewById(R.id.small_photo_layout).getVisibility());
        late.findViewById(R.id.other_layout).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(late).getNextStartedActivity().getAction());
        // The sticky event is removed once used, so a later SaveActivity would not show this photo
        // again.
        assertNull(EventBus.getDefault().getStickyEvent(SaveFinishEvent.class));
    }

    @Test
    public void homePostsHomeEvent() {
        // Registered only around the click. EventBus's default posting mode delivers the event
        // inside post(), before unregister.
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.home_view).performClick();
        EventBus.getDefault().unregister(this);
        assertNotNull(homeEvent);
        assertTrue(activity.isFinishing());
    }

    @Subscribe
    public void onHomeEvent(HomeEvent event) {
        homeEvent = event;
    }

    @Test
    public void missingAppOffersStoreAndInstalledAppGetsTheFile() {
        // This target's package is not installed on the shadow PackageManager, so a dialog offers
        // its store page instead.
        activity.findViewById(R.id.instagram_layout).performClick();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message_view)).getText().toString().startsWith("Instagram"));
        dialog.findViewById(R.id.ok_view).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store URI carries the target's package id.
        assertEquals(Uri.parse("market://details?id=com.instagram.android"), store.getData());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Once the package is installed, the share goes straight to it.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        activity.findViewById(R.id.whatsapp_layout).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's FileProvider authority.
        assertEquals("com.sunfire.collagemaker.fileprovider", uri.getAuthority());

        activity.findViewById(R.id.other_layout).performClick();
        // Any other app is reached through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
