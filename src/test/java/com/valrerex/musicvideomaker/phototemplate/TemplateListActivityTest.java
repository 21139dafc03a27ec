/*
 * Drives the template list screen under Robolectric and reads its rows by adapter position. Each
 * test opens the screen with a FROM extra of 1, flushes the main looper, and lays the RecyclerView
 * out by hand so that view holders exist. Position 0 is an action row, which is either the store
 * link or the error entry, and the bundled templates follow it. PurchaseCheck keeps its purchase
 * flag statically, so the flag is reset after every test.
 */
package com.valrerex.musicvideomaker.phototemplate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PurchaseCheck;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.StoreTemplateActivity;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

import editor.EditorState;
import event.StartUseStoreTemplatesEvent;
import event.DownloadStoreTemplateSuccessEvent;
import files.FileUtils;
import picker.PickerSettings;

/**
 * The template list from home: bundled templates, the store entry, the error entry and retry,
 * a tapped template going on to the picker, and store templates joining after a download.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateListActivityTest {

    /**
     * Set by open(). list() reads it, so open() must run first in each test.
     */
    private TemplateListActivity activity;

    @After
    public void tearDown() {
        // The download test sets the static Pro flag to true, and without this reset later tests
        // would start as Pro.
        PurchaseCheck.setProPurchased(false);
    }

    private RecyclerView open() {
        Intent intent = new Intent().putExtra("FROM", 1);
        // setup() takes the activity through create, start and resume before returning it.
        activity = Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get();
        return list();
    }

    private RecyclerView list() {
        // Runs posted work, such as the adapter filling, before the list is measured.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.template_list_view);
        // Robolectric does no layout pass by itself. Measuring and laying out at 320 by 4000
        // pixels binds a holder for every row, so findViewHolderForAdapterPosition does not return
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 4000);
        return list;
    }

    private static TextView text(RecyclerView list, int position, int id) {
        // The position must have been laid out by list(), or the holder is null.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listShowsBundledTemplatesAfterStoreEntry() {
        RecyclerView list = open();
        // One store entry plus three bundled templates, which sit at positions 1 to 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.template_list_store), text(list, 0, R.id.action_view).getText().toString());
        assertEquals("Single", text(list, 1, R.id.name_view).getText().toString());
        assertEquals("Trio", text(list, 3, R.id.name_view).getText().toString());

        text(list, 0, R.id.action_view).performClick();
        // getNextStartedActivity removes the recorded intent as it returns it.
        assertEquals(StoreTemplateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTemplateOpensPickerForItsSlots() {
        RecyclerView list = open();
        // Position 2 is the second bundled template, Duo, and its two slots become the picker's
        // maximum count.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Duo", EditorState.getInstance().getTemplate().getName());
        // Mode 3 is the mode that the picker test maps to TemplateActivity.
        assertEquals(3, PickerSettings.getInstance().getMode());
        assertEquals(2, PickerSettings.getInstance().getMaxCount());
        assertEquals(PickPhotosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * An app whose assets hold no catalogue.
     */
    public static class NoCatalogueApp extends MusicVideoMakerApplication {
        /**
         * Read on every getAssets() call, so the test can switch the real assets back on before it
         * retries.
         */
        boolean empty = true;

        @Override
        public AssetManager getAssets() {
            try {
                // A newly constructed AssetManager is not backed by the app's assets, so reading
                // the catalogue finds nothing.
                return empty ? AssetManager.class.getDeclaredConstructor().newInstance() : super.getAssets();
            } catch (Exception e) {
                // Reflection failures are rethrown unchecked so that the override keeps
                // getAssets()'s signature.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    @Config(application = NoCatalogueApp.class)
    public void errorEntryWhenNoTemplateCanBeReadAndRetry() {
        RecyclerView list = open();
        // Only the error entry is shown, because no bundled template could be read.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView error = text(list, 0, R.id.action_view);
        assertEquals(activity.getString(R.string.template_list_error), error.getText().toString());

        ((NoCatalogueApp) activity.getApplication()).empty = false;
        // Retry reads through getAssets() again, which now gives the real assets. list() idles and
        // lays out again, and the count returns to 4.
        error.performClick();
        assertEquals(4, list().getAdapter().getItemCount());
    }

    @Test
    public void downloadedStoreTemplatesJoinWhileInForce() throws Exception {
        RecyclerView list = open();
        // Store template 1 is free, 2 needs unlocking (assets store/templates.json).
        new FileOutputStream(FileUtils.getTemplateFilePath(1, "template.png")).close();
        new FileOutputStream(FileUtils.getTemplateFilePath(2, "template.png")).close();
        // The download event makes the screen rescan. Only the free template 1 joins, giving 4 + 1
        // = 5 rows, and it lands after the bundled ones at position 4.
        new DownloadStoreTemplateSuccessEvent().post();
        assertEquals(5, list().getAdapter().getItemCount());
        assertEquals("Store template 1", text(list, 4, R.id.name_view).getText().toString());

        PurchaseCheck.setProPurchased(true);
        // With Pro bought, the start-use event lets the locked template 2 join as well, giving 6
        // rows.
        new StartUseStoreTemplatesEvent().post();
        assertEquals(6, list().getAdapter().getItemCount());
    }
}
