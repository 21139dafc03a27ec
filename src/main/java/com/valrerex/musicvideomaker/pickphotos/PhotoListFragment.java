/*
 * Shows a grid of photos with a progress spinner that stays visible until the first list is shown,
 * then hands the list to a PhotoListAdapter. The decisions are made in PhotoListPresenter. The
 * grid's item clicks, the activity result and five kinds of bus events are all forwarded to it,
 * and it calls back showPhotos() or notifyAdapterChanged(). Views and presenter are built in
 * onActivityCreated(), once the layout inflated in onCreateView() exists. Until then, the
 * presenter and adapter fields are null.
 */
package com.valrerex.musicvideomaker.pickphotos;

import org.greenrobot.eventbus.Subscribe;

import adapter.PhotoListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import bus.EventBusHelper;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.collagemaker.R;

import contract.PhotoListView;

import event.PhotoListEvent;
import event.PhotoListLoadFinishEvent;
import event.PhotoUnselectedEvent;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;

import presenter.PhotoListPresenter;

public class PhotoListFragment extends BaseFragment implements PhotoListView {

    /**
     * Visible from inflation until showPhotos() hides it; nothing here shows it again.
     */
    private CircularProgressBar progressBar;
    private PhotoListAdapter photoAdapter;
    private PhotoListPresenter photoPresenter;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter itself is passed along with the position, so the presenter works on the
            // same instance the grid displays.
            photoPresenter.onItemClick(photoAdapter, position);
        }
    };

    private void init() {
        setupViews();
        createPresenter();
    }

    private void createPresenter() {
        photoPresenter = new PhotoListPresenter(this);
    }

    private void setupViews() {
        // Both lookups need the view returned by onCreateView(); requireView() throws
        // IllegalStateException when there is none.
        progressBar = requireView().findViewById(R.id.circular_progress_bar);
        GridView photoListView = requireView().findViewById(R.id.photo_list_view);
        photoListView.setOnItemClickListener(itemClickListener);
        photoListView.setAdapter(photoAdapter = new PhotoListAdapter(getContext()));
    }

    public static PhotoListFragment newInstance() {
        return new PhotoListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered at view creation. The unregister in onDestroyView() runs after super.onDestroyView().
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_photo_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void notifyAdapterChanged() {
        // Redraws the grid from the adapter's current data without replacing it. showPhotos() is
        // the path that swaps in a new list.
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPhotos(List<Photo> photoList) {
        // With GONE, the spinner also gives up its layout space.
        progressBar.setVisibility(View.GONE);
        photoAdapter.setPhotos(photoList);
    }

    @Override
    public Fragment getFragment() {
        // Lets the presenter reach this fragment through the view interface.
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(final AddPhotoEvent event) {
        // Add, unselect and remove events pass nothing but their arrival; the event objects are
        // not read.
        photoPresenter.onAddPhoto();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListEvent(final PhotoListEvent event) {
        // This event is forwarded whole, so the presenter can read its contents.
        photoPresenter.onPhotoListEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListLoadFinishEvent(final PhotoListLoadFinishEvent event) {
        // Here the adapter goes to the presenter in place of the event.
        photoPresenter.onPhotoListLoadFinish(photoAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUnselectedEvent(final PhotoUnselectedEvent event) {
        photoPresenter.onPhotoUnselected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(final RemovePhotoEvent event) {
        photoPresenter.onRemovePhoto();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes are forwarded. The returned Intent is dropped, and
        // super.onActivityResult() is not called.
        photoPresenter.onActivityResult(requestCode, resultCode);
    }
}
