/*
 * Writes a 200x100 uniform grey JPEG, makes it the editor's only photo at selected index 0, then
 * drags the adjust panel's brightness bar. The test reads the photo back from whatever path
 * EditorState holds afterwards, so it checks both that the result replaced the photo and that its
 * pixels changed. The start event is expected at once on touch and the finish event only after the
 * background work posts back.
 */
package com.valrerex.musicvideomaker.photomodule.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import adjustevent.AdjustFinishEvent;
import adjustevent.AdjustStartEvent;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;

/**
 * The adjust panel changes the selected photo's pixels and puts the result in its place (the crop
 * panel's are checked on the collage canvas).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditPanelTest {

    private final PanelHost host = new PanelHost();
    private String original;

    @Before
    public void setUp() throws Exception {
        // Every channel is 100 everywhere, so any pixel, here the centre (100, 50), shows the
        // change.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(100, 100, 100));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the decoded grey close to 100 despite JPEG compression.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        original = file.getPath();
        EditorState.getInstance().getPhotos().add(new Photo(original));
        // The selected index tells the panel which photo to edit; close in tearDown clears the
        // photo list again.
        EditorState.getInstance().setSelectedIndex(0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private Bitmap selectedPhoto() throws Exception {
        // The path is read at call time, so after the adjustment this decodes the new file rather
        // than the original.
        try (InputStream in = new BufferedInputStream(new FileInputStream(EditorState.getInstance().getPhotos().get(0).getPath()))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void brightnessBrightensThePhotoOffTheMainThread() throws Exception {
        View root = host.open(AdjustFragment.newInstance());
        SeekBar brightness = root.findViewById(R.id.brightness_seek_bar);
        // Touching at width - 1 moves the bar to its far right end, its maximum.
        PanelHost.touch(brightness, brightness.getWidth() - 1, brightness.getHeight() / 2f, 0);
        assertEquals(1, host.count(AdjustStartEvent.class));
        // waitUntil pumps the main looper between sleeps, which delivers the result posted back
        // from the worker thread.
        PanelHost.waitUntil(() -> host.count(AdjustFinishEvent.class) == 1);
        assertEquals(1, host.count(AdjustFinishEvent.class));
        // The edited photo is expected under a new path, not written over the original.
        assertNotEquals(original, EditorState.getInstance().getPhotos().get(0).getPath());
        // 100 + 127 of brightness
        assertTrue(Color.red(selectedPhoto().getPixel(100, 50)) > 215);
        root.findViewById(R.id.confirm_view).performClick();
        // Confirm only hides the details panel; exactly one hide event is expected.
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }
}
