package com.valrerex.musicvideomaker.photomodule.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.provider.MediaStore;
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

    private static void deviceHasPhotos(String... paths) {
        Object[][] rows = new Object[paths.length][];
        for (int i = 0; i < paths.length; i++) {
            rows[i] = new Object[]{paths[i]};
        }
        MediaRows.set(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, rows);
    }

    @Test
    public void addingAndRemovingPhotosIsAnnounced() throws InterruptedException {
        List<Photo> selection = PhotoSelection.getInstance().getPhotos();
        selection.add(new Photo("/sdcard/DCIM/a.jpg"));
        deviceHasPhotos("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg");
        View root = host.open(AddFragment.newInstance());
        RecyclerView photos = root.findViewById(R.id.photo_list_view);
        RecyclerView selected = root.findViewById(R.id.selected_photo_list_view);
        PanelHost.waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        assertEquals(1, selected.getAdapter().getItemCount());

        PanelHost.item(photos, 1).performClick();
        assertEquals(2, selection.size());
        assertEquals("/sdcard/DCIM/b.jpg", selection.get(1).getPath());
        assertSame(selection.get(1), ((AddPhotoEvent) host.events.get(0)).getPhoto());

        Photo first = selection.get(0);
        PanelHost.item(selected, 0).performClick();
        assertEquals(1, selection.size());
        assertSame(first, ((RemovePhotoEvent) host.events.get(1)).getPhoto());
        assertEquals(1, selected.getAdapter().getItemCount());

        deviceHasPhotos("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg");
        new PhotoListRefreshEvent().post();
        PanelHost.waitUntil(() -> photos.getAdapter().getItemCount() == 3);
        assertEquals(3, photos.getAdapter().getItemCount());

        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }

    @Test
    public void theCollageTakesNoMorePhotosThanItsLayouts() throws InterruptedException {
        PickerSettings.getInstance().setMode(1);
        PhotoSelection.getInstance().getPhotos().add(new Photo("/sdcard/DCIM/a.jpg"));
        deviceHasPhotos("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg");
        RecyclerView photos = host.open(AddFragment.newInstance()).findViewById(R.id.photo_list_view);
        PanelHost.waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        PanelHost.item(photos, 1).performClick();
        assertEquals(1, PhotoSelection.getInstance().getPhotos().size());
        assertEquals(0, host.count(AddPhotoEvent.class));
        assertEquals("You can choose up to 1 photos", ShadowToast.getTextOfLatestToast());
    }
}
