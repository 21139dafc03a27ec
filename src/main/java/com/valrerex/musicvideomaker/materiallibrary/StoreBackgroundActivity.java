/*
 * Hosts StoreBackgroundFragment in a single container with a back button that finishes the
 * activity. While it exists, the public static isActive is true and the activity is registered
 * with the event bus, so other code can test whether it is open. It closes itself when a
 * StartUseStoreBackgroundEvent is posted, and on creation it may show an app-open ad if AdConfig
 * enables one.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import bus.EventBusHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.collagemaker.R;

import ads.AdConfig;
import ads.AppOpenAdManager;
import storeevents.StartUseStoreBackgroundEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreBackgroundActivity extends BaseActivity {

    /**
     * Set true in registerAndStart and false in onDestroy. It is shared by every instance, not
     * held per instance.
     */
    public static boolean isActive;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreBackgroundActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreBackgroundEvent(StartUseStoreBackgroundEvent event) {
        finish();
    }

    private void initViews() {
        setContentView(R.layout.activity_store_background);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // The fragment is replaced on every onCreate, so a recreated activity always gets a fresh
        // StoreBackgroundFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.store_background_layout, StoreBackgroundFragment.newInstance())
                .commit();
    }

    private void registerAndStart() {
        EventBusHelper.register(this);
        isActive = true;
        // Runs after the content is set up, so the app-open ad is shown over a built screen.
        if (AdConfig.isAppOpenAdEnabled()) {
            AppOpenAdManager.getInstance().showAd(this);
        }
    }

    private void init() {
        initViews();
        registerAndStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        isActive = false;
    }

}
