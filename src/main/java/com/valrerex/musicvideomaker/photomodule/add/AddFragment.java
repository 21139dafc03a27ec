/*
 * Wires the add panel's two lists to the shared selection. Creating the view registers the
 * fragment on the event bus, and destroying it unregisters. In between, the lists are built and
 * the device photos are loaded. Taps on either list change PhotoSelection's list, refresh the top
 * list and post an event. The device grid is filled from a TaskRunner callback, at view creation
 * and on each refresh event.
 */
package com.valrerex.musicvideomaker.photomodule.add;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.add.adapter.AddPhotoListAdapter;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.Callable;

import appevent.PhotoListRefreshEvent;
import bus.EventBusHelper;
import effectdetails.HideEffectDetailsEvent;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import photoselection.PhotoSelection;
import picker.PickerSettings;
import presenter.AlbumListPresenter;
import runner.TaskRunner;

/**
 * The add panel: the editor's photos on top (a tap removes one) and the device photos below (a
 * tap adds one). Each change goes into PhotoSelection and is announced with AddPhotoEvent or
 * RemovePhotoEvent. The device photos are the picker's "all photos" album
 * (AlbumListPresenter.queryAlbums), read off the main thread and again on PhotoListRefreshEvent.
 */
public class AddFragment extends BaseFragment {

    /**
     * Its list is set once from PhotoSelection's list. Both click handlers change that list and
     * then call notifyDataSetChanged on this adapter.
     */
    private AddPhotoListAdapter selectedAdapter;
    private AddPhotoListAdapter photoAdapter;
    private final TaskRunner runner = new TaskRunner();

    public static AddFragment newInstance() {
        return new AddFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_add, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Has to follow initViews, because the load callback writes into photoAdapter, which
        // initViews creates.
        loadPhotos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    private void initViews(View view) {
        view.findViewById(R.id.confirm_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the event; hiding the panel is left to whoever subscribes to it.
                new HideEffectDetailsEvent().post();
            }
        });

        RecyclerView selectedListView = view.findViewById(R.id.selected_photo_list_view);
        selectedListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        selectedAdapter = new AddPhotoListAdapter(getContext());
        selectedAdapter.setPhotos(PhotoSelection.getInstance().getPhotos());
        selectedAdapter.setOnPhotoClickListener(new AddPhotoListAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(Photo photo) {
                // The selection is changed and the list refreshed before the event is posted, so
                // subscribers already see the photo gone.
                PhotoSelection.getInstance().getPhotos().remove(photo);
                selectedAdapter.notifyDataSetChanged();
                new RemovePhotoEvent(photo).post();
            }
        });
        selectedListView.setAdapter(selectedAdapter);

        RecyclerView photoListView = view.findViewById(R.id.photo_list_view);
        photoListView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        photoAdapter = new AddPhotoListAdapter(getContext());
        photoAdapter.setOnPhotoClickListener(new AddPhotoListAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(Photo photo) {
                int max = PickerSettings.getInstance().getMaxCount();
                // With a maximum of 9 and 9 photos already chosen, 9 >= 9 holds, so the tap is
                // refused and nothing is added or posted.
                if (PhotoSelection.getInstance().getPhotos().size() >= max) {
                    // The editor's layouts take no more photos than the picker let through
                    Toast.makeText(getContext(), getString(R.string.pick_photos_limit, max), Toast.LENGTH_SHORT).show();
                    return;
                }
                PhotoSelection.getInstance().getPhotos().add(photo);
                selectedAdapter.notifyDataSetChanged();
                new AddPhotoEvent(photo).post();
            }
        });
        photoListView.setAdapter(photoAdapter);
    }

    /**
     * Runs on the main thread, so loadPhotos and the adapter update start from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListRefreshEvent(PhotoListRefreshEvent event) {
        loadPhotos();
    }

    private void loadPhotos() {
        runner.execute(new Callable<List<Photo>>() {
            @Override
            public List<Photo> call() {
                // The picker's "all photos" album: newest first, rows whose file is gone left out
                return AlbumListPresenter.queryAlbums().get(0).getPhotos();
            }
        }, new TaskRunner.Callback<List<Photo>>() {
            @Override
            public void onSuccess(List<Photo> photos) {
                Log.i("myc", "AddFragment, device photos: " + photos.size());
                // Each load replaces the grid's whole list rather than merging with the previous
                // one.
                photoAdapter.setPhotos(photos);
            }

            @Override
            public void onError() {
            }
        });
    }
}
