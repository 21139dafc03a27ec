/*
 * A sticker-pager page that lists sticker times vertically and shows an empty layout in place of
 * the list when the presenter asks for it. onCreateView joins the event bus, and onActivityCreated
 * builds the list before creating the presenter. The presenter refreshes on resume and on four bus
 * events: a deleted sticker, deselected text, a deselected text sticker and a touched sticker. It
 * answers through showTimes, showList, showEmpty and scrollTo. This page has no category, so the
 * inherited field stays null.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import bus.EventBusHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import stickercontract.StickerTimeView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.sticker.adapter.StickerTimeListAdapter;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;

import stickerevents.DeleteStickerEvent;
import stickerevents.StickerTouchedDownEvent;

import stickerpresenter.StickerTimePresenter;

import text.UnSelectTextEvent;
import textevents.UnSelectTextStickerEvent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class StickerTimeListFragment extends AStickerListFragment implements StickerTimeView {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;

    private StickerTimeListAdapter adapter;

    private StickerTimePresenter presenter;

    private void initViews() {
        setupRecyclerView();
        setupPresenter();
    }

    private void setupPresenter() {
        presenter = new StickerTimePresenter(this);
    }

    private void setupRecyclerView() {
        // The list is built before the presenter, so the adapter and the empty layout already
        // exist when the presenter first reports.
        recyclerView = requireView().findViewById(com.sunfire.collagemaker.R.id.sticker_time_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StickerTimeListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        emptyLayout = requireView().findViewById(com.sunfire.collagemaker.R.id.empty_layout);
    }

    public static StickerTimeListFragment newInstance() {
        return new StickerTimeListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the presenter exists; the presenter is only created in onActivityCreated.
        EventBusHelper.register(this);
        return inflater.inflate(com.sunfire.collagemaker.R.layout.fragment_sticker_time_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes each time onResume runs, as well as on the bus events below.
        presenter.refresh();
    }

    @Override
    public void showTimes(List<StickerTime> times) {
        // The adapter receives the whole list on each refresh.
        adapter.setTimes(times);
    }

    @Override
    public View createTabView() {
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance())
                .inflate(com.sunfire.collagemaker.R.layout.sticker_tab_view, null, false);
        ImageView iconView = tabView.findViewById(com.sunfire.collagemaker.R.id.icon_view);
        // The vector icon is loaded through VectorDrawableCompat with the application's resources
        // and theme, matching the application context used to inflate the tab.
        iconView.setImageDrawable(VectorDrawableCompat.create(MusicVideoMakerApplication.getInstance().getResources(),
                com.sunfire.collagemaker.R.drawable.sticker_time, MusicVideoMakerApplication.getInstance().getTheme()));
        return tabView;
    }

    @Override
    public void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        // showList and showEmpty set the two views to opposite states, so only one of them is
        // visible at a time.
        emptyLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * All four handlers only refresh, and they run on the main thread, so the presenter's calls
     * back into the views happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteStickerEvent(DeleteStickerEvent event) {
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextEvent(UnSelectTextEvent event) {
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextStickerEvent(UnSelectTextStickerEvent event) {
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerTouchedDownEvent(StickerTouchedDownEvent event) {
        presenter.refresh();
    }

    @Override
    public void scrollTo(int position) {
        // The list jumps to the position without animation.
        recyclerView.scrollToPosition(position);
    }
}
