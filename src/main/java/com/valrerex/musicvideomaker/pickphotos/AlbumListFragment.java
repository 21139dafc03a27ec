/*
 * Shows albums in a list inside a fragment and forwards both list taps and bus events to an
 * AlbumListPresenter, which fills the list by calling showAlbumList() back. The layout is inflated
 * in onCreateView(), but the list, adapter and presenter are built only in onActivityCreated().
 * Those fields are therefore non-null only after that call. Both subscriptions ask for main-thread
 * delivery, so presenter calls and adapter updates happen on the UI thread.
 */
package com.valrerex.musicvideomaker.pickphotos;

import org.greenrobot.eventbus.Subscribe;

import adapter.AlbumListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import appevent.PhotoListRefreshEvent;

import bus.EventBusHelper;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.sunfire.collagemaker.R;

import contract.AlbumListView;

import event.AlbumListEvent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import presenter.AlbumListPresenter;

public class AlbumListFragment extends BaseFragment implements AlbumListView {

    /**
     * Created in setupListView(). showAlbumList() replaces its contents with whatever list the
     * presenter supplies.
     */
    private AlbumListAdapter albumAdapter;
    private AlbumListPresenter albumPresenter;
    /**
     * albumPresenter is set only in init(), so a click assumes onActivityCreated() has already run.
     */
    private AdapterView.OnItemClickListener albumClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the row position reaches the presenter; the clicked view and row id are
            // ignored.
            albumPresenter.onItemClick(position);
        }
    };

    private void init() {
        setupListView();
        createPresenter();
    }

    private void createPresenter() {
        albumPresenter = new AlbumListPresenter(this);
    }

    private void setupListView() {
        ListView listView = requireView().findViewById(R.id.album_list_view);
        listView.setOnItemClickListener(albumClickListener);
        // The adapter is assigned inside the call, so the field and the list share one instance.
        listView.setAdapter(albumAdapter = new AlbumListAdapter(getContext()));
    }

    public static AlbumListFragment newInstance() {
        return new AlbumListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subscription starts at view creation and is paired with the unregister in onDestroyView().
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_album_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on, no album or refresh events reach this fragment.
        EventBusHelper.unregister(this);
    }

    @Override
    public void showAlbumList(List<Album> albumList) {
        albumAdapter.setAlbums(albumList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumListEvent(final AlbumListEvent event) {
        // The whole event is handed over unchanged, so the presenter decides what to do with it.
        albumPresenter.onAlbumListEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListRefreshFinishEvent(final PhotoListRefreshEvent event) {
        // The event's contents are not read; only its arrival matters.
        albumPresenter.onPhotoListRefreshFinish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init() runs here rather than in onCreateView() because requireView() needs the view that
        // onCreateView() has already returned.
        init();
    }
}
