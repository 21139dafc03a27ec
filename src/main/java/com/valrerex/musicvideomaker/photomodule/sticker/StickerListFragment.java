/*
 * A sticker-pager page for one StickerCategory, showing a grid of its stickers, a progress spinner
 * and a lock overlay, all driven by a presenter. onActivityCreated builds the grid from the
 * category's span count and item width, wires the click listeners, finds the spinner and then
 * creates the presenter for this category. The presenter switches the page between loading,
 * content and hidden through showLoading, showStickers and hideContent, and toggles the lock
 * through setLockVisibility. The presenter is paused and resumed along with the fragment.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import util.ScreenUtils;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stickercontract.StickerListView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.sticker.adapter.StickerListAdapter;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Sticker;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;

import stickerpresenter.StickerListPresenter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

public class StickerListFragment extends AStickerListFragment implements StickerListView {
    private RecyclerView recyclerView;
    private CircularProgressBar progressBar;
    private ImageView lockView;

    private StickerListAdapter adapter;

    private StickerListPresenter presenter;

    private StickerListAdapter.OnStickerClickListener itemClickListener = new StickerListAdapter.OnStickerClickListener() {
        @Override
        public void onStickerClick(int position) {
            // The tapped position is turned into its Sticker through the adapter before the
            // presenter selects it.
            presenter.selectSticker(adapter.getItem(position));
        }
    };

    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the lock overlay is passed on to the presenter with no data.
            presenter.onLockClick();
        }
    };

    /**
     * The category must be set here, because the grid, the decoration and the presenter all read
     * it in onActivityCreated.
     */
    public StickerListFragment(StickerCategory category) {
        super(category);
    }


    private void initViews() {
        setupRecyclerView();
        setupPresenter();
    }

    private void setupPresenter() {
        presenter = new StickerListPresenter(this, category);
    }

    private void setupRecyclerView() {
        recyclerView = requireView().findViewById(com.sunfire.collagemaker.R.id.sticker_list_view);
        // The span count comes from the category, so it must be at least 1: GridLayoutManager
        // rejects smaller values and the decoration divides by it.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), category.getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        adapter = new StickerListAdapter(getContext(), category);
        adapter.setOnStickerClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        lockView = requireView().findViewById(com.sunfire.collagemaker.R.id.lock_view);
        lockView.setOnClickListener(lockClickListener);
        progressBar = requireView().findViewById(com.sunfire.collagemaker.R.id.downloading_view);

    }

    public static StickerListFragment newInstance(StickerCategory category) {
        return new StickerListFragment(category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.sunfire.collagemaker.R.layout.fragment_sticker_list, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is paused in onPause and resumed in onResume. Both need the presenter created in onActivityCreated.
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void showStickers(List<Sticker> stickers) {
        // Showing content also hides the spinner; INVISIBLE keeps each view's space in the layout.
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        adapter.setStickers(stickers);
    }

    @Override
    public View createTabView() {
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance())
                .inflate(com.sunfire.collagemaker.R.layout.sticker_tab_view, null, false);
        ImageView iconView = tabView.findViewById(com.sunfire.collagemaker.R.id.icon_view);
        // With no category or an empty icon path, the tab keeps a blank icon.
        if (category != null && !TextUtils.isEmpty(category.getIconPath())) {
            Glide.with(MusicVideoMakerApplication.getInstance()).load(category.getIconPath()).into(iconView);
        }
        return tabView;
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLockVisibility(int visibility) {
        // The value is a View visibility constant and is applied unchanged.
        lockView.setVisibility(visibility);
    }

    @Override
    public void hideContent() {
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacingLeft;
        private int spacingBottom;

        public GridSpacingDecoration() {
            // For example, a 1080px screen with four 200px columns gives (1080 - 800) / 4 / 2 =
            // 35px to the left of each item; integer division drops any remainder.
            int itemWidth = category.getWidth();
            int horizontalCount = category.getSpanCount();
            // Half of each column's free width goes to the left of the item
            spacingLeft = (ScreenUtils.getScreenWidth() - itemWidth * horizontalCount) / horizontalCount / 2;

            spacingBottom = ScreenUtils.dpToPx(20.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacingLeft;
            // The bottom offset is 20dp, and the right side gets no offset.
            outRect.bottom = spacingBottom;
        }
    }
}
