/*
 * Exercises the add-photo panel against the test MediaStore: each test installs MediaRows, writes
 * small PNG rows into it, opens AddFragment through PanelHost and watches the photo list, the
 * selected strip and the recorded events. The shared PhotoSelection list is read directly, so the
 * panel's additions and removals show up in it. Lists that load off the main thread are awaited
 * with waitUntil before any count is asserted.
 */
package com.valrerex.musicvideomaker.photomodule.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.MediaRows;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import appevent.PhotoListRefreshEvent;
import effectdetails.HideEffectDetailsEvent;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import photoselection.PhotoSelection;
import picker.PickerSettings;

@RunWith(RobolectricTestRunner.class)
public class AddFragmentTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void addingAndRemovingPhotosIsAnnounced() throws Exception {
        // This is the singleton's live list, so later assertions see every change the panel makes
        // to it.
        List<Photo> selection = PhotoSelection.getInstance().getPhotos();
        // Installing must come first, because add inserts into the database that onCreate creates;
        // each install starts from empty tables.
        MediaRows.install();
        // a.jpg is the newer row (date 2 against 1), and the test expects the list to show it
        // first, leaving b.jpg at position 1.
        selection.add(new Photo(MediaRows.add("Camera", "a.jpg", 2)));
        String b = MediaRows.add("Camera", "b.jpg", 1);
        View root = host.open(AddFragment.newInstance());
        RecyclerView photos = root.findViewById(R.id.photo_list_view);
        RecyclerView selected = root.findViewById(R.id.selected_photo_list_view);
        // waitUntil polls at most 200 times at 25 ms, about five seconds; if the count never
        // reaches 2 it just returns and the next assertion fails.
        PanelHost.waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        assertEquals(1, selected.getAdapter().getItemCount());

        PanelHost.item(photos, 1).performClick();
        assertEquals(2, selection.size());
        assertEquals(b, selection.get(1).getPath());
        // Index 0 is the first event since open; assertSame requires the event to carry the very
        // Photo object stored in the selection.
        assertSame(selection.get(1), ((AddPhotoEvent) host.events.get(0)).getPhoto());

        // Kept before the removal so the RemovePhotoEvent can be checked for identity, not
        // equality.
        Photo first = selection.get(0);
        PanelHost.item(selected, 0).performClick();
        assertEquals(1, selection.size());
        assertSame(first, ((RemovePhotoEvent) host.events.get(1)).getPhoto());
        // After removing a.jpg, b.jpg still fills the strip, so its count stays at 1.
        assertEquals(1, selected.getAdapter().getItemCount());

        MediaRows.add("Camera", "c.jpg", 3);
        // c.jpg was added after the panel loaded; the refresh event makes the panel requery,
        // growing the list from 2 to 3.
        new PhotoListRefreshEvent().post();
        PanelHost.waitUntil(() -> photos.getAdapter().getItemCount() == 3);
        assertEquals(3, photos.getAdapter().getItemCount());

        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }

    @Test
    public void theCollageTakesNoMorePhotosThanItsLayouts() throws Exception {
        // In mode 1 the test expects a one-photo limit: with a.jpg already chosen, tapping b.jpg
        // must change nothing, post no AddPhotoEvent and show the limit in a toast.
        PickerSettings.getInstance().setMode(1);
        MediaRows.install();
        PhotoSelection.getInstance().getPhotos().add(new Photo(MediaRows.add("Camera", "a.jpg", 2)));
        MediaRows.add("Camera", "b.jpg", 1);
        RecyclerView photos = host.open(AddFragment.newInstance()).findViewById(R.id.photo_list_view);
        PanelHost.waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        PanelHost.item(photos, 1).performClick();
        assertEquals(1, PhotoSelection.getInstance().getPhotos().size());
        assertEquals(0, host.count(AddPhotoEvent.class));
        assertEquals("You can choose up to 1 photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoWhoseFileIsGoneIsLeftOut() throws Exception {
        MediaRows.install();
        String kept = MediaRows.add("Camera", "a.jpg", 1);
        // The row stays in the table while its file is deleted, so the panel is expected to drop
        // rows whose file is missing.
        new File(MediaRows.add("Camera", "gone.jpg", 2)).delete();
        RecyclerView photos = host.open(AddFragment.newInstance()).findViewById(R.id.photo_list_view);
        // Waiting for any item rather than exactly one lets a wrongly kept row end the wait and
        // fail the assertion below.
        PanelHost.waitUntil(() -> photos.getAdapter().getItemCount() > 0);
        assertEquals(1, photos.getAdapter().getItemCount());

        View tile = PanelHost.item(photos, 0);
        // A real down and up at the tile's centre (pressMillis 0, so a tap) instead of
        // performClick; the following idle runs the click the view posts on release.
        PanelHost.touch(tile, tile.getWidth() / 2f, tile.getHeight() / 2f, 0);
        PanelHost.idle();
        assertEquals(kept, ((AddPhotoEvent) host.events.get(0)).getPhoto().getPath());
    }
}
