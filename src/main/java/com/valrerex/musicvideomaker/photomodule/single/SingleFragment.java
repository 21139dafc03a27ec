/*
 * Shows a horizontal row of Single entries and passes clicks from three other item lists on to a
 * presenter. onCreateView inflates the layout and joins the event bus. onActivityCreated then
 * builds the RecyclerView and adapter before it creates and starts the presenter, which sends
 * items back through showItems. The three bus handlers run on the main thread and pass no event
 * data to the presenter.
 */
package com.valrerex.musicvideomaker.photomodule.single;

import freestyleevents.FreestyleItemClickedEvent;

import org.greenrobot.eventbus.Subscribe;

import bus.EventBusHelper;

import singlecontract.SingleView;

import singlepresenter.SinglePresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.single.adapter.SingleListAdapter;
import com.valrerex.musicvideomaker.photomodule.single.bean.Single;

import layout.LayoutItemClickedEvent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import templateevent.TemplateItemClickedEvent;

/**
 * Hosts a horizontal list of Single entries. Bus events reach it only between registration in
 * onCreateView and unregistration in onDestroyView.
 */
public class SingleFragment extends BaseFragment implements SingleView {
    private SingleListAdapter adapter;
    private SinglePresenter presenter;

    private void initViews() {
        setupRecyclerView();
        setupPresenter();
    }

    /**
     * The presenter is started right after it is built and gets this fragment as its view, so any
     * items it shows go through showItems into the adapter made just before.
     */
    private void setupPresenter() {
        presenter = new SinglePresenter(this);
        presenter.start();
    }

    /**
     * This needs the inflated view, so it can only run after onCreateView; requireView throws if
     * there is no view.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = requireView().findViewById(com.sunfire.collagemaker.R.id.single_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created before the presenter, so a showItems call made during
        // presenter.start finds a non-null adapter.
        adapter = new SingleListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public static SingleFragment newInstance() {
        return new SingleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBusHelper.register(this);
        return inflater.inflate(com.sunfire.collagemaker.R.layout.fragment_single, container, false);
    }

    // Leaves the event bus when the fragment is torn down
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    // Builds the list once the fragment's view is available
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void showItems(List<Single> items) {
        // The adapter redraws every row from this list.
        adapter.setItems(items);
    }

    /**
     * Each handler uses the presenter, and the presenter is only assigned in onActivityCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreestyleItemClickedEvent(FreestyleItemClickedEvent event) {
        presenter.onFreestyleItemClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLayoutItemClickedEvent(LayoutItemClickedEvent event) {
        presenter.onLayoutItemClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateItemClickedEvent(TemplateItemClickedEvent event) {
        presenter.onTemplateItemClicked();
    }
}
