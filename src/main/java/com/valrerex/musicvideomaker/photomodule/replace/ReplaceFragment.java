/*
 * Runs the replace-photo page: a four-column grid of photos, a vertical album list that is shown
 * or hidden, and a header with the album name, an arrow and a confirm control. A ReplacePresenter
 * owns the logic; the fragment forwards clicks, photo and album picks, activity results, back
 * presses and photo-list refresh events to it, and the presenter pushes data back through the
 * ReplaceView methods. The fragment stays on the event bus from view creation until onDestroyView,
 * so refresh events in that window reach the presenter.
 */
package com.valrerex.musicvideomaker.photomodule.replace;

import org.greenrobot.eventbus.Subscribe;

import P6.ReplaceView;

import bus.EventBusHelper;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.replace.adapter.AlbumListAdapter;
import com.valrerex.musicvideomaker.photomodule.replace.adapter.PhotoListAdapter;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.collagemaker.R;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import R6.ReplacePresenter;

import appevent.PhotoListRefreshEvent;

/**
 * 替换图片页
 *
 */
public class ReplaceFragment extends BaseFragment implements ReplaceView {

    private TextView nameView;
    private ImageView arrowView;

    private RecyclerView photoListView;
    private PhotoListAdapter photoAdapter;

    private RecyclerView albumListView;
    private AlbumListAdapter albumAdapter;

    /**
     * Created in onActivityCreated; every listener and callback here dereferences it, so they all
     * rely on that having run first.
     */
    private ReplacePresenter presenter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The name view, the arrow and the confirm view share this listener; the presenter
            // tells them apart by view id.
            presenter.onViewClicked(v.getId());
        }
    };

    private PhotoListAdapter.OnPhotoSelectListener photoSelectListener =
            new PhotoListAdapter.OnPhotoSelectListener() {
                @Override
                public void onPhotoSelected(int position) {
                    // Sends the raw grid position, so position 0 here is the camera tile, not a
                    // photo.
                    presenter.onPhotoClick(position);
                }
            };

    private AlbumListAdapter.OnAlbumSelectListener albumSelectListener =
            new AlbumListAdapter.OnAlbumSelectListener() {
                @Override
                public void onAlbumSelected(int position) {
                    presenter.onAlbumClick(position);
                }
            };

    public static ReplaceFragment newInstance() {
        return new ReplaceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView. Moving one without the other leaves the fragment
        // registered or registers it twice.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_replace, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    private void initialize() {
        setupViews();
        // Views first: the presenter's start may call showPhotos or showAlbums, which use the
        // adapters built in setupViews.
        createPresenter();
    }

    private void createPresenter() {
        presenter = new ReplacePresenter(this);
        presenter.start();
    }

    private void setupViews() {
        nameView = requireView().findViewById(R.id.name_view);
        nameView.setOnClickListener(clickListener);

        arrowView = requireView().findViewById(R.id.arrow_view);
        arrowView.setOnClickListener(clickListener);

        View confirmView = requireView().findViewById(R.id.confirm_view);
        confirmView.setOnClickListener(clickListener);

        photoListView = requireView().findViewById(R.id.photo_list_view);
        photoListView.addItemDecoration(new PhotoSpacingDecoration());
        // Four columns, matching the cell size PhotoListAdapter works out from the screen width.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        photoListView.setLayoutManager(layoutManager);
        photoAdapter = new PhotoListAdapter(getContext());
        photoAdapter.setOnPhotoSelectListener(photoSelectListener);
        photoListView.setAdapter(photoAdapter);

        albumListView = requireView().findViewById(R.id.album_list_view);
        LinearLayoutManager albumLayoutManager = new LinearLayoutManager(getContext());
        albumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        albumListView.setLayoutManager(albumLayoutManager);
        albumAdapter = new AlbumListAdapter(getContext());
        albumAdapter.setOnAlbumSelectListener(albumSelectListener);
        albumListView.setAdapter(albumAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes are passed on; the returned Intent is not forwarded.
        presenter.onActivityResult(requestCode, resultCode);
    }

    @Override
    public Photo getPhoto(int position) {
        return photoAdapter.getPhoto(position);
    }

    @Override
    public void showPhotos(List<Photo> photos) {
        photoAdapter.setPhotos(photos);
    }

    @Override
    public void showAlbumName(String name) {
        nameView.setText(name);
    }

    @Override
    public void showAlbumList() {
        albumListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAlbumList() {
        // INVISIBLE keeps the list's layout space, unlike GONE.
        albumListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showAlbums(List<Album> albums) {
        albumAdapter.setAlbums(albums);
    }

    @Override
    public boolean onBackPressed() {
        // The presenter's answer is returned as is to say whether this page handled the back
        // press.
        return presenter.onBackPressed();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Delivered on the main thread whatever thread posted the event, so any view updates the
     * presenter makes run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListRefreshFinishEvent(PhotoListRefreshEvent event) {
        presenter.onPhotoListRefreshed();
    }

    /**
     * 图库页面图片Item间距
     *
     */
    private class PhotoSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public PhotoSpacingDecoration() {
            // Read once per decoration from the same dimension PhotoListAdapter uses to size
            // cells, cut to whole pixels.
            spacing = (int) getResources().getDimension(
                    R.dimen.replace_photo_list_item_spacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom edge gets space, which separates rows; horizontal gaps come from
            // cells being narrower than a quarter of the width.
            outRect.bottom = spacing;
        }
    }
}
