/*
 * Drives the background panel: taps in the colour, gradient and texture lists and the white, blur
 * and store buttons, checking EditorState's background fields and one event of each kind. The
 * store tests create files under FileUtils.getBackgroundDir(id) and set StoreSelectionManager's
 * choice, as the store screen would. tearDown also clears that choice, since PanelHost.close
 * resets only the editor and picker state.
 */
package com.valrerex.musicvideomaker.photomodule.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.photomodule.PanelHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backgroundevents.SelectBlurEvent;
import backgroundevents.SelectColorEvent;
import backgroundevents.SelectGradientEvent;
import backgroundevents.SelectTextureEvent;
import backgroundevents.SelectWhiteEvent;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import event.BackgroundDownloadedEvent;
import files.FileUtils;
import selection.StoreSelectionManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundFragmentTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
        StoreSelectionManager.getInstance().clearSelection();
    }

    /**
     * item scrolls the row into view and idles first, so its view holder exists when clicked.
     */
    private static void tap(View root, int listId, int position) {
        PanelHost.item(root.findViewById(listId), position).performClick();
    }

    @Test
    public void eachChoiceIsKeptAndAnnounced() {
        View root = host.open(BackgroundFragment.newInstance());
        EditorState state = EditorState.getInstance();

        tap(root, R.id.color_list_view, 1);
        assertEquals(EditorState.BACKGROUND_COLOR, state.getBackgroundType());
        // Colour position 1 is expected to store this ARGB value directly.
        assertEquals(0xFFFF4E6A, state.getBackgroundColor());
        assertEquals(1, host.count(SelectColorEvent.class));

        tap(root, R.id.gradient_list_view, 2);
        assertEquals(EditorState.BACKGROUND_GRADIENT, state.getBackgroundType());
        // The gradient keeps the colour resource id R.color.background_color_3, not a resolved
        // colour.
        assertEquals(R.color.background_color_3, state.getBackgroundGradient().getStartColor());
        assertEquals(1, host.count(SelectGradientEvent.class));

        tap(root, R.id.texture_list_view, 0);
        // With no store background chosen, texture 0 is a bundled asset addressed by URL.
        assertEquals("file:///android_asset/Textures/texture1.png", state.getBackgroundTexture());
        assertEquals(1, host.count(SelectTextureEvent.class));

        root.findViewById(R.id.white_view).performClick();
        assertEquals(EditorState.BACKGROUND_WHITE, state.getBackgroundType());
        assertEquals(1, host.count(SelectWhiteEvent.class));
        root.findViewById(R.id.blur_view).performClick();
        assertEquals(EditorState.BACKGROUND_BLUR, state.getBackgroundType());
        assertEquals(1, host.count(SelectBlurEvent.class));

        root.findViewById(R.id.more_view).performClick();
        // The started intent is read from the shadow application; no activity actually runs.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreBackgroundActivity.class.getName(), store.getComponent().getClassName());

        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }

    @Test
    public void theStoreBackgroundChosenInTheStoreIsApplied() throws Exception {
        // Background id 5 gets a folder with two empty PNG files; the test compares only their
        // paths.
        File folder = new File(FileUtils.getBackgroundDir(5));
        folder.mkdirs();
        new File(folder, "1.png").createNewFile();
        new File(folder, "2.png").createNewFile();
        // Gson fills only the id; every other StoreBackground field keeps its default.
        StoreSelectionManager.getInstance().setStoreBackground(new Gson().fromJson("{\"id\":5}", StoreBackground.class));

        View root = host.open(BackgroundFragment.newInstance());
        RecyclerView textures = root.findViewById(R.id.texture_list_view);
        // 6 = the 4 bundled textures seen in the next test plus the 2 store files.
        assertEquals(6, textures.getAdapter().getItemCount());
        // Opening applies the chosen store background's first file at once, posting one texture
        // event and marking tile 0, so store textures come before the bundled ones.
        assertEquals(new File(folder, "1.png").getPath(), EditorState.getInstance().getBackgroundTexture());
        assertEquals(1, host.count(SelectTextureEvent.class));
        assertEquals(View.VISIBLE, PanelHost.item(textures, 0).findViewById(R.id.selected_view).getVisibility());
    }

    @Test
    public void aBackgroundDownloadedInTheStoreJoinsTheTextures() throws Exception {
        View root = host.open(BackgroundFragment.newInstance());
        RecyclerView textures = root.findViewById(R.id.texture_list_view);
        // Only the 4 bundled textures are listed before any download.
        assertEquals(4, textures.getAdapter().getItemCount());
        // the store saves the images, keeps the background and tells of the download
        File folder = new File(FileUtils.getBackgroundDir(6));
        folder.mkdirs();
        new File(folder, "1.png").createNewFile();
        StoreSelectionManager.getInstance().setStoreBackground(new Gson().fromJson("{\"id\":6}", StoreBackground.class));
        // Posted after the panel is open; it is expected to reread the store choice, giving 4 + 1
        // = 5 tiles with the new file at position 0.
        new BackgroundDownloadedEvent().post();
        // Checked right after the post with no idle, so the list is expected to update before post
        // returns.
        assertEquals(5, textures.getAdapter().getItemCount());
        tap(root, R.id.texture_list_view, 0);
        assertEquals(new File(folder, "1.png").getPath(), EditorState.getInstance().getBackgroundTexture());
    }
}
