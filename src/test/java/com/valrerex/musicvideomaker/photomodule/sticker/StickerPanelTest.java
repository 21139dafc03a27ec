package com.valrerex.musicvideomaker.photomodule.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerActivity;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import download.MaterialServerRule;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import picker.PickerSettings;
import resource.StickerDirResolver;
import stickerevent.SelectStickerEvent;
import stickerpager.StickerPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {

    @Rule public MaterialServerRule server = new MaterialServerRule();

    private final PanelHost host = new PanelHost();
    private View root;
    private ViewPager pager;

    @After
    public void tearDown() {
        host.close();
    }

    private void openPanel() {
        root = host.open(StickerFragment.newInstance());
        pager = root.findViewById(R.id.sticker_view_pager);
    }

    private RecyclerView showPage(int position, int listId) {
        pager.setCurrentItem(position, false);
        PanelHost.idle();
        return ((StickerPagerAdapter) pager.getAdapter()).getItem(position).requireView().findViewById(listId);
    }

    private String postedStickerPath() {
        for (Object event : host.events) {
            if (event instanceof SelectStickerEvent) {
                return ((SelectStickerEvent) event).getPath();
            }
        }
        return null;
    }

    @Test
    public void listsTheCategoriesAndPostsATappedSticker() {
        openPanel();
        // emoji, bundled 1-3, free 4-6, then the store tab added after 500 ms
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.sticker_tab_layout)).getChildAt(0);
        assertEquals(8, tabs.getChildCount());
        assertEquals(7, pager.getAdapter().getCount());

        RecyclerView list = showPage(1, R.id.sticker_list_view);
        assertEquals(4, list.getAdapter().getItemCount());
        PanelHost.item(list, 0).performClick();
        assertEquals("file:///android_asset/Stickers/Sticker1/1.png", postedStickerPath());

        root.findViewById(R.id.confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
        tabs.getChildAt(7).performClick();
        assertEquals(StoreStickerActivity.class.getName(),
                shadowOf((Activity) root.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emojiPageGroupsEmojisAndPostsOnlyEmojis() {
        openPanel();
        RecyclerView list = showPage(0, R.id.emoji_list_view);
        // 8 category rows with 3 emojis each
        assertEquals(32, list.getAdapter().getItemCount());
        PanelHost.item(list, 0).performClick();
        assertNull(postedStickerPath());
        PanelHost.item(list, 1).performClick();
        assertEquals("file:///android_asset/Stickers/Emoji/People/1.png", postedStickerPath());
    }

    @Test
    public void freeCategoryDownloadsOnTapOfItsLock() throws Exception {
        openPanel();
        RecyclerView list = showPage(4, R.id.sticker_list_view);
        View lock = ((View) list.getParent()).findViewById(R.id.lock_view);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        PanelHost.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, lock.getVisibility());
        assertTrue(new File(StickerDirResolver.resolve("Sticker4"), "1.png").exists());
    }

    @Test
    public void timePageSelectsAStickerAndDragsItsRange() {
        PickerSettings.getInstance().setMode(4);
        StickerTime time = new StickerTime();
        time.setId("s1");
        time.setStart(10);
        time.setEnd(60);
        EditorState.getInstance().getStickerTimes().add(time);
        openPanel();
        View row = PanelHost.item(showPage(0, R.id.sticker_time_list_view), 0);
        row.performClick();
        assertEquals("s1", EditorState.getInstance().getSelectedSticker().getId());
        assertEquals(1, host.count(event.StickerEvent.class));

        // drags the end thumb from the right end to the middle
        View bar = row.findViewById(R.id.range_seek_bar);
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        assertEquals(10f, time.getStart(), 0.01f);
        assertEquals(50f, time.getEnd(), 1f);
    }
}
