/*
 * Shows the frame store catalogue in a two-column grid tab, and gives the host a title and an
 * icon. onCreateView inflates the layout. onActivityCreated then builds the grid and adapter and
 * creates the presenter, and every onResume asks the presenter to load data. Results arrive
 * through showList into the adapter, which is created before the presenter so that it is ready for
 * them.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreFrameListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrameAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreFramePresenter;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.sunfire.collagemaker.R;

import contract.StoreFrameView;

import java.util.List;

public class StoreFrameFragment extends AStoreFragment implements StoreFrameView {

    private RecyclerView listView;

    private StoreFrameListAdapter listAdapter;

    private StoreFramePresenter presenter;

    /**
     * The grid must come first because showList writes into listAdapter, which initList creates.
     */
    private void initView() {
        initList();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new StoreFramePresenter(this);
    }

    private void initList() {
        // The view comes from requireView, which works here because onActivityCreated runs after
        // onCreateView returned the layout.
        listView = requireView().findViewById(R.id.store_frame_list_view);
        // Two columns; with GridLayoutManager's default span lookup each item fills one column, so
        // ten frames give five rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        listView.setLayoutManager(layoutManager);
        listAdapter = new StoreFrameListAdapter(getActivity());
        listView.setAdapter(listAdapter);
    }

    public static StoreFrameFragment newInstance() {
        return new StoreFrameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment manager, not the inflater, adds the view to
        // container.
        return inflater.inflate(R.layout.fragment_store_frame, container, false);
    }

    @Override
    public void onResume() {
        // presenter comes only from initView, which onActivityCreated reaches; calling this earlier throws
        // NullPointerException.
        super.onResume();
        presenter.loadData();
    }

    @Override
    public String getTitle() {
        // Uses the application instance, so the title can be read while the fragment is not
        // attached.
        return MusicVideoMakerApplication.getInstance().getString(R.string.effect_frame);
    }

    @Override
    public View createTabView(ViewGroup parent) {
        // Inflated with parent for layout params but not attached; the tab host adds it.
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance())
                .inflate(R.layout.store_tab_view, parent, false);
        TintImageView iconView = tabView.findViewById(R.id.icon_view);
        iconView.setImageResource(R.drawable.store_frame);
        return tabView;
    }

    @Override
    public void showList(List<StoreFrameAll> frameAll) {
        // This is the presenter's callback through StoreFrameView, and it passes the list straight
        // to the adapter's setFrames.
        listAdapter.setFrames(frameAll);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the list and the presenter here, once the inflated view exists.
        initView();
    }
}
