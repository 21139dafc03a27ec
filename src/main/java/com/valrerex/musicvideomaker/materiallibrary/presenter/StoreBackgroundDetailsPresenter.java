package com.valrerex.musicvideomaker.materiallibrary.presenter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreBackgroundListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetails;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetailsHeader;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetailsItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import bus.EventBusHelper;
import download.MaterialServer;
import membership.MembershipUtils;
import storeviews.StoreBackgroundDetailsView;
import storeevents.StartUseStoreBackgroundEvent;

/**
 * Drives the details screen of one store background: its cover as header, then its images, and
 * the Free/Use button, which runs the background list's own free/use flow (rating gate, rewarded
 * video, download, use) on this background. The screen closes when the background is used from
 * the background store.
 */
public class StoreBackgroundDetailsPresenter {

    private StoreBackgroundDetailsView view;
    private StoreBackground background;
    private StoreBackgroundListAdapter freeUseFlow;

    /**
     * The flow changes the background's status and free use and then refreshes its list; the
     * button follows.
     */
    private RecyclerView.AdapterDataObserver stateObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showButton();
        }
    };

    public StoreBackgroundDetailsPresenter(StoreBackgroundDetailsView view) {
        this.view = view;
    }

    public void start(Intent intent) {
        background = (StoreBackground) intent.getSerializableExtra("STORE_BACKGROUND");
        StoreBackgroundPresenter.checkState(background);
        view.showLoading();
        List<StoreBackgroundDetails> details = new ArrayList<>();
        StoreBackgroundDetailsHeader header = new StoreBackgroundDetailsHeader();
        header.setCoverUrl(background.getCoverUrl());
        details.add(header);
        if (background.getImageUrls() != null) {
            for (String url : background.getImageUrls()) {
                StoreBackgroundDetailsItem item = new StoreBackgroundDetailsItem();
                item.setImageUrl(MaterialServer.url(url));
                details.add(item);
            }
        }
        view.showDetails(details);
        freeUseFlow = new StoreBackgroundListAdapter(view.getActivity());
        freeUseFlow.registerAdapterDataObserver(stateObserver);
        showButton();
        EventBusHelper.register(this);
    }

    public void handleClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.getActivity().finish();
        } else if (viewId == R.id.free_or_use_layout) {
            // The list's click handler reads the background from the clicked view's tag
            View button = new View(view.getActivity());
            button.setId(R.id.free_use_layout);
            button.setTag(background);
            freeUseFlow.onClick(button);
        }
    }

    /**
     * As on the list: members use a downloaded background, others one free to use.
     */
    private void showButton() {
        if (!view.isActive()) {
            return;
        }
        if (MembershipUtils.isPro() ? background.getStatus() == 2 : background.use()) {
            view.showUseButton();
        } else {
            view.showFreeButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreBackgroundEvent(StartUseStoreBackgroundEvent event) {
        view.getActivity().finish();
    }

    public void release() {
        EventBusHelper.unregister(this);
        freeUseFlow.unregisterAdapterDataObserver(stateObserver);
    }
}
