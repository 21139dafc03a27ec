/*
 * Shows a horizontal strip of selected photos that can be reordered by dragging. It is built from
 * the advrecyclerview drag-and-drop manager wrapped around a SelectedPhotoListAdapter. A
 * SelectedPhotoListPresenter reacts to four bus events and calls refreshList() back, which redraws
 * the strip and scrolls it towards the last item. Setup runs in onActivityCreated() once the view
 * exists. onDestroyView() clears the drag manager, then the list, then the wrapped adapter, then
 * the remaining references.
 */
package com.valrerex.musicvideomaker.pickphotos;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.greenrobot.eventbus.Subscribe;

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

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;

public class SelectedPhotoListFragment extends BaseFragment implements SelectedPhotoListView {

    /**
     * Kept as a field because refreshList() calls smoothScrollToPosition() on it directly rather
     * than through the RecyclerView.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Owns the drag gestures. onDestroyView() releases it and sets it to null.
     */
    private RecyclerViewDragDropManager touchHelper;
    private SelectedPhotoListAdapter adapter;
    /**
     * This is what the RecyclerView actually holds. It wraps adapter, which stays the one notified
     * of data changes.
     */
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
        recyclerView = requireView().findViewById(R.id.selected_photo_list_view);

        // false turns reverseLayout off, so the first item sits at the start of the strip.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        // These settings are applied before createWrappedAdapter() wraps the adapter and attachRecyclerView() attaches it to the list.
        touchHelper = new RecyclerViewDragDropManager();
        // Dragging starts only after a long press and never from a plain move, so ordinary swipes
        // still scroll the strip.
        touchHelper.setInitiateOnLongPress(true);
        touchHelper.setInitiateOnMove(false);
        // The long-press wait and the pick-up animation each last 250 ms.
        touchHelper.setLongPressTimeout(250);
        touchHelper.setDragStartItemAnimationDuration(250);
        // The dragged item is drawn at 80% opacity and enlarged by 6%.
        touchHelper.setDraggingItemAlpha(0.8f);
        touchHelper.setDraggingItemScale(1.06f);

        adapter = new SelectedPhotoListAdapter(getContext());

        wrappedAdapter = touchHelper.createWrappedAdapter(adapter);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(wrappedAdapter);
        // An animator from the same drag library; onDestroyView() clears it again.
        recyclerView.setItemAnimator(new DraggableItemAnimator());

        // Attached last, once the list has its layout manager, the wrapped adapter and the
        // animator.
        touchHelper.attachRecyclerView(recyclerView);
    }

    public static SelectedPhotoListFragment newInstance() {
        return new SelectedPhotoListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_selected_photo_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unregistered first, so no event can lead to refreshList() while the fields below are
        // being cleared.
        EventBusHelper.unregister(this);
        if (touchHelper != null) {
            // The drag manager lets go of the list before the list itself is emptied.
            touchHelper.release();
            touchHelper = null;
        }
        // The list drops its adapter before wrappedAdapter is passed to WrapperAdapterUtils.releaseAll.
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        // Nulling the remaining fields drops this fragment's hold on the adapter and layout
        // manager once its view is gone.
        adapter = null;
        layoutManager = null;
        // super.onDestroyView() runs only after all the teardown above.
        super.onDestroyView();
    }

    @Override
    public void refreshList() {
        // The inner adapter is notified, not wrappedAdapter.
        adapter.notifyDataSetChanged();
        // getItemCount() is read after notifyDataSetChanged() has run. A new RecyclerView.State is passed, not the list's own.
        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), adapter.getItemCount());
    }

    @Override
    public void onPause() {
        // Cancels any drag still in progress. touchHelper is set in onActivityCreated() and
        // cleared only in onDestroyView().
        touchHelper.cancelDrag();
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(final AddPhotoEvent event) {
        // All four handlers forward only the fact that the event arrived; each payload is ignored.
        presenter.onAddPhoto();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListLoadFinishEvent(final PhotoListLoadFinishEvent event) {
        presenter.onPhotoListLoadFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoSelectedEvent(final PhotoSelectedEvent event) {
        presenter.onPhotoSelected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(final RemovePhotoEvent event) {
        presenter.onRemovePhoto();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }
}
