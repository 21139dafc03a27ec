/*
 * Opens the standalone ratio panel and picks entry 7. It checks that EditorState records the
 * position, that one ChangeRatioEvent is posted, and that the entry's layout box is 9:16. Confirm
 * then posts one HideEffectDetailsEvent.
 */
package com.valrerex.musicvideomaker.photomodule.ratio;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import ratioevent.ChangeRatioEvent;

@RunWith(RobolectricTestRunner.class)
public class RatioPanelTest {

    private final PanelHost host = new PanelHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void aRatioPickResizesTheCanvas() {
        View root = host.open(RatioFragment.newInstance());
        RecyclerView list = root.findViewById(R.id.ratio_list_view);
        // Nine ratios, the same count as the layout panel's ratio sub-panel.
        assertEquals(9, list.getAdapter().getItemCount());

        PanelHost.item(list, 7).performClick();
        assertEquals(7, EditorState.getInstance().getRatioSelectedPosition());
        assertEquals(1, host.count(ChangeRatioEvent.class));
        // 9:16: the entry's box has the ratio the canvas takes
        Ratio ratio = EditorState.getInstance().getRatios().get(7);
        // Cross-multiplying avoids division: width / height = 9 / 16 holds exactly when 16 * width
        // = 9 * height, as with a box of 90 by 160.
        assertEquals(16 * ratio.getLayoutWidth(), 9 * ratio.getLayoutHeight());

        root.findViewById(R.id.ratio_confirm_view).performClick();
        assertEquals(1, host.count(HideEffectDetailsEvent.class));
    }
}
