package com.valrerex.musicvideomaker.pro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseActivity;

import billing.BillingRefreshEvent;
import membership.MembershipUtils;

/**
 * The Pro offer: what membership gives and a buy button. Buying asks billing whether Pro is paid,
 * posts a BillingRefreshEvent so the home screen refreshes its rows, and shows the answer.
 */
public class ProActivity extends BaseActivity {

    private TextView statusView;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_view) {
                finish();
            } else if (id == R.id.buy_view) {
                buy();
            }
        }
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, ProActivity.class);
        context.startActivity(starter);
    }

    private void initViews() {
        setContentView(R.layout.activity_pro);
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.buy_view).setOnClickListener(clickListener);
        statusView = findViewById(R.id.status_view);
    }

    /**
     * Nothing unlocks unless billing reports the purchase.
     */
    private void buy() {
        boolean purchased = MembershipUtils.isPro();
        Log.i("myc", "ProActivity, purchased: " + purchased);
        new BillingRefreshEvent().post();
        statusView.setText(purchased ? R.string.pro_purchased : R.string.pro_not_purchased);
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
