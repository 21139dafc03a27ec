package com.valrerex.musicvideomaker.materiallibrary.presenter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreStickerListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetails;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import bus.EventBusHelper;
import contract.StoreStickerDetailsView;
import download.MaterialServer;
import event.StartUseStoreStickerEvent;
import membership.MembershipUtils;

/**
 * Drives the details screen of one sticker pack: its stickers in a grid of the pack's column
 * count, and the Free/Use button, which runs the sticker list's own free/use flow (rating gate,
 * rewarded video, download, use) on this pack. The screen closes when the pack is used from the
 * editor's sticker store.
 */
public class StoreStickerDetailsPresenter {

    private StoreStickerDetailsView view;
    private StoreSticker sticker;
    private StoreStickerListAdapter freeUseFlow;

    /**
     * The flow changes the pack's status and unlock and then refreshes its list; the button
     * follows.
     */
    private RecyclerView.AdapterDataObserver stateObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showState();
        }
    };

    public StoreStickerDetailsPresenter(StoreStickerDetailsView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        sticker = (StoreSticker) intent.getSerializableExtra("STORE_STICKER");
        StoreStickerPresenter.checkState(sticker);
        view.initGrid(sticker);
        view.showLoading();
        List<StoreStickerDetails> details = new ArrayList<>();
        if (sticker.getImageUrls() != null) {
            for (String url : sticker.getImageUrls()) {
                StoreStickerDetails item = new StoreStickerDetails();
                item.setImageUrl(MaterialServer.url(url));
                details.add(item);
            }
        }
        if (details.isEmpty()) {
            view.showEmptyState();
        } else {
            view.showDetails(details);
        }
        freeUseFlow = new StoreStickerListAdapter(view.getActivity());
        freeUseFlow.registerAdapterDataObserver(stateObserver);
        showState();
        EventBusHelper.register(this);
    }

    public void onItemClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.getActivity().finish();
        } else if (viewId == R.id.free_or_use_layout) {
            // The list's click handler reads the pack from the clicked view's tag
            View button = new View(view.getActivity());
            button.setId(R.id.free_use_layout);
            button.setTag(sticker);
            freeUseFlow.onClick(button);
        }
    }

    /**
     * As on the list: members use a downloaded pack, others an unlocked one.
     */
    private void showState() {
        if (!view.isActive()) {
            return;
        }
        if (MembershipUtils.isPro() ? sticker.getStatus() == 2 : sticker.isUnlocked()) {
            view.showUseState();
        } else {
            view.showFreeState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreStickerEvent(StartUseStoreStickerEvent event) {
        view.getActivity().finish();
    }

    public void release() {
        EventBusHelper.unregister(this);
        freeUseFlow.unregisterAdapterDataObserver(stateObserver);
    }
}
