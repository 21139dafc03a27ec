/*
 * Opens home and the Pro screen side by side, then taps buy twice: once while billing answers
 * unpaid, and once after PurchaseCheck is forced to paid. Home's first material row carries a pro
 * badge that follows the membership state. The test lays that list out itself so it can read the
 * badge after each answer.
 */
package com.valrerex.musicvideomaker.pro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PurchaseCheck;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import membership.MembershipUtils;

/**
 * Buying Pro asks billing, which answers unpaid; the answer is shown and home refreshes its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    private MainActivity home;

    private int proVisibility() {
        // Measured exactly at 320 by 470 pixels so that row 0 gets bound.
        RecyclerView list = home.findViewById(R.id.material_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        // Position 0 must have been laid out by the lines above, or the holder is null.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pro_view).getVisibility();
    }

    @Test
    public void buyingStaysUnpaidAndHomeRefreshes() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        TextView status = pro.findViewById(R.id.status_view);
        pro.findViewById(R.id.buy_view).performClick();
        // The unpaid answer is shown in the status text, and membership stays non-Pro.
        assertEquals(pro.getString(R.string.pro_not_purchased), status.getText().toString());
        assertFalse(MembershipUtils.isPro());
        assertEquals(View.VISIBLE, proVisibility());

        // Only a test can make billing answer paid: the refresh event then hides Pro on home
        PurchaseCheck.setProPurchased(true);
        // A second tap asks billing again and now gets paid. Home is read right after the tap,
        // with no looper idle.
        pro.findViewById(R.id.buy_view).performClick();
        assertEquals(pro.getString(R.string.pro_purchased), status.getText().toString());
        // INVISIBLE, not GONE, so the badge keeps its space in the row.
        assertEquals(View.INVISIBLE, proVisibility());
        pro.findViewById(R.id.back_view).performClick();
        assertTrue(pro.isFinishing());
    }
}
