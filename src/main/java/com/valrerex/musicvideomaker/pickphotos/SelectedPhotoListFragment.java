package com.valrerex.musicvideomaker.pickphotos;

import B3.m_2;

import C3.d_2;

import G8.c_2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bus.EventBusHelper;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.pickphotos.adapter.SelectedPhotoListAdapter;
import com.sunfire.collagemaker.R;

import contract.SelectedPhotoListView;

import event.PhotoListLoadFinishEvent;
import event.PhotoSelectedEvent;

import org.greenrobot.eventbus.ThreadMode;

import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;

import presenter.SelectedPhotoListPresenter;

import z3.b_2;

/**
 * Horizontal strip of the chosen photos. Its RecyclerView adapter is wrapped by touchHelper.
 */
public class SelectedPhotoListFragment extends BaseFragment implements SelectedPhotoListView {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private m_2 touchHelper;
    private SelectedPhotoListAdapter adapter;
    private RecyclerView.Adapter wrappedAdapter;
    private SelectedPhotoListPresenter presenter;

    private void init() {
        setupRecyclerView();
        createPresenter();
    }

    private void createPresenter() {
        presenter = new SelectedPhotoListPresenter(this);
    }

    private void setupRecyclerView() {
        recyclerView = c3().findViewById(R.id.selected_photo_list_view);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        // These settings are applied before i() wraps the adapter and a() attaches it to the list.
        touchHelper = new m_2();
        touchHelper.d0(true);
        touchHelper.e0(false);
        touchHelper.f0(250);
        touchHelper.a0(250);
        touchHelper.b0(0.8f);
        touchHelper.c0(1.06f);

        adapter = new SelectedPhotoListAdapter(getContext());

        // The RecyclerView gets this returned adapter. The unwrapped adapter is kept for the
        // direct calls in refreshList.
        wrappedAdapter = touchHelper.i(adapter);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(new b_2());

        // Attached last, after the layout manager, adapter and item animator are set.
        touchHelper.a(recyclerView);
    }

    public static SelectedPhotoListFragment newInstance() {
        SelectedPhotoListFragment fragment = new SelectedPhotoListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_selected_photo_list, container, false);
    }

    @Override
    public void G3() {
        // Unsubscribes first so no event runs while the fields below are being nulled.
        EventBusHelper.unregister(this);
        if (touchHelper != null) {
            touchHelper.T();
            touchHelper = null;
        }
        // The list drops its adapter before wrappedAdapter is passed to d_2.b.
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (wrappedAdapter != null) {
            d_2.b(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
        layoutManager = null;
        // super.G3() runs only after all the teardown above.
        super.G3();
    }

    @Override
    public void refreshList() {
        adapter.U();
        // O() is read after U() has run. A new RecyclerView.State is passed, not the list's own.
        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), adapter.O());
    }

    @Override
    public void P3() {
        touchHelper.c();
        super.P3();
    }

    @c_2(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(final AddPhotoEvent event) {
        presenter.onAddPhoto();
    }

    @c_2(threadMode = ThreadMode.MAIN)
    public void onPhotoListLoadFinishEvent(final PhotoListLoadFinishEvent event) {
        presenter.onPhotoListLoadFinish();
    }

    @c_2(threadMode = ThreadMode.MAIN)
    public void onPhotoSelectedEvent(final PhotoSelectedEvent event) {
        presenter.onPhotoSelected();
    }

    @c_2(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(final RemovePhotoEvent event) {
        presenter.onRemovePhoto();
    }

    @Override
    public void t3(Bundle savedInstanceState) {
        super.t3(savedInstanceState);
        init();
    }
}
