/*
 * Tests the replace panel, which lists device photos by album and swaps the photo at EditorState's
 * selected index. setUp installs fake media rows with three photos in two albums, places one photo
 * at index 0 and selects it. It then opens ReplaceFragment and waits until the grid holds more
 * than the camera tile. A pick from the grid or from the camera replaces that one photo and posts
 * replace events that the host records.
 */
package com.valrerex.musicvideomaker.photomodule.replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.MediaRows;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import replace.ReplacePhotoEvent;
import replaceevent.ReplacePhotoFinishEvent;

@RunWith(RobolectricTestRunner.class)
public class ReplacePanelTest {

    private final PanelHost host = new PanelHost();
    private ReplaceFragment fragment;
    private View root;
    private RecyclerView photoList;

    @Before
    public void setUp() throws Exception {
        MediaRows.install();
        // With photos shown newest first, c.jpg, given 3, is expected at grid position 1, and
        // Screens is expected ahead of Camera in the album list.
        MediaRows.add("Camera", "a.jpg", 1);
        MediaRows.add("Camera", "b.jpg", 2);
        MediaRows.add("Screens", "c.jpg", 3);
        EditorState.getInstance().getPhotos().add(new Photo("/old.jpg"));
        // The replacement goes to the photo at this index, 0.
        EditorState.getInstance().setSelectedIndex(0);
        fragment = ReplaceFragment.newInstance();
        root = host.open(fragment);
        photoList = root.findViewById(R.id.photo_list_view);
        // More than one item means the photos have loaded after the camera tile at position 0.
        PanelHost.waitUntil(() -> photoList.getAdapter().getItemCount() > 1);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private String albumName() {
        return ((TextView) root.findViewById(R.id.name_view)).getText().toString();
    }

    @Test
    public void aTappedPhotoReplacesTheSelectedOne() {
        assertEquals("All photos", albumName());
        // the camera tile, then the photos newest first
        assertEquals(4, photoList.getAdapter().getItemCount());
        // Position 1 is c.jpg, the newest. The path check only requires the album folder and the
        // file name at the end.
        PanelHost.item(photoList, 1).performClick();
        String path = EditorState.getInstance().getPhotos().get(0).getPath();
        assertTrue(path.endsWith("Screens/c.jpg"));
        assertEquals(1, host.count(ReplacePhotoEvent.class));
        assertEquals(1, host.count(ReplacePhotoFinishEvent.class));
        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }

    @Test
    public void albumListSwitchesAlbumsAndBackClosesIt() {
        View albumList = root.findViewById(R.id.album_list_view);
        root.findViewById(R.id.name_view).performClick();
        assertEquals(View.VISIBLE, albumList.getVisibility());
        // With the album list open, back closes it and reports the press as handled. With the list
        // already closed, it returns false.
        assertTrue(fragment.onBackPressed());
        assertEquals(View.INVISIBLE, albumList.getVisibility());
        assertFalse(fragment.onBackPressed());

        // The arrow opens the album list too.
        root.findViewById(R.id.arrow_view).performClick();
        // albums follow their newest photo: all, Screens, Camera
        PanelHost.item((RecyclerView) albumList, 2).performClick();
        assertEquals("Camera", albumName());
        // Camera holds a.jpg and b.jpg, so its grid shows those two plus the camera tile.
        assertEquals(3, photoList.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, albumList.getVisibility());
    }

    @Test
    public void cameraTileTakesAPhotoThatReplacesTheSelectedOne() {
        // the camera needs its permission first
        PanelHost.item(photoList, 0).performClick();
        // While CAMERA is not granted, the first tap starts a permission request instead of the
        // camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(fragment.requireActivity()).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PanelHost.item(photoList, 0).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(fragment.requireActivity()).getNextStartedActivityForResult().intent.getAction());
        // The result is delivered by hand with request code 1, RESULT_OK and null data. The photo
        // then points at a camera_ file, and one finish event is posted.
        fragment.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(EditorState.getInstance().getPhotos().get(0).getPath().contains("camera_"));
        assertEquals(1, host.count(ReplacePhotoFinishEvent.class));
    }
}
