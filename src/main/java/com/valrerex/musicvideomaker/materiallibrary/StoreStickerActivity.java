/*
 * Opens the sticker store screen. onCreate sets the layout, makes the back button call finish, and
 * puts a new StoreStickerFragment in store_sticker_layout. It then registers on the event bus and
 * sets isActive. onDestroy unregisters and clears isActive, so the flag and the subscription cover
 * the span from creation to destruction.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import bus.EventBusHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.collagemaker.R;

import event.StartUseStoreStickerEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import support.EventBusProvider;
import support.EventBusSupport;

/**
 * Hosts the sticker store fragment and closes itself when a StartUseStoreStickerEvent is posted.
 */
public class StoreStickerActivity extends BaseActivity {

    // True while this screen is open.
    public static boolean isActive;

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

    private void registerEventBus() {
        EventBusHelper.register(this);
        // isActive becomes true only here, after EventBusHelper registration, and false only in
        // onDestroy.
        isActive = true;
        // Registration with EventBusHelper always happens; attaching to the provider happens only
        // when EventBusSupport is enabled.
        if (EventBusSupport.isEnabled()) {
            EventBusProvider.getInstance().attach(this);
        }
    }

    private void initContent() {
        setContentView(R.layout.activity_store_sticker);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // replace drops any fragment already in store_sticker_layout; commit applies the change
        // asynchronously.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.store_sticker_layout, StoreStickerFragment.newInstance()).commit();
    }

    /**
     * Static launcher with no extras, since this screen takes no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StoreStickerActivity.class);
        context.startActivity(intent);
    }

    private void init() {
        // The layout is set before bus registration, so an event that arrives once registered
        // finds the views in place.
        initContent();
        registerEventBus();
    }

    /**
     * MAIN thread mode means finish is called on the main thread regardless of which thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreStickerEvent(StartUseStoreStickerEvent event) {
        finish();
    }

}
