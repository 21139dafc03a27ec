/*
 * Shows the store's background catalogue as a vertical list inside a tab, and gives the host tab
 * bar a title and an icon. onCreateView inflates the layout. onActivityCreated then builds the
 * RecyclerView with its adapter and creates the presenter, and each onResume asks the presenter to
 * load data. Results come back through showList into the adapter. Because initList runs before
 * initPresenter, listAdapter is already set when the presenter can first call back.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreBackgroundListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreBackgroundPresenter;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.sunfire.collagemaker.R;

import contract.StoreBackgroundView;

import java.util.List;

public class StoreBackgroundFragment extends AStoreFragment implements StoreBackgroundView {

    private RecyclerView listView;

    private StoreBackgroundListAdapter listAdapter;

    private StoreBackgroundPresenter presenter;

    /**
     * The list is built first so listAdapter is non-null by the time a presenter exists that could
     * call showList.
     */
    private void initView() {
        initList();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new StoreBackgroundPresenter(this);
    }

    private void initList() {
        // requireView throws IllegalStateException when the fragment has no view; by
        // onActivityCreated, onCreateView has already returned the inflated layout.
        listView = requireView().findViewById(R.id.store_background_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // The adapter gets the hosting activity rather than the fragment, so it works with an
        // Activity context.
        listAdapter = new StoreBackgroundListAdapter(getActivity());
        listView.setAdapter(listAdapter);
    }

    public static StoreBackgroundFragment newInstance() {
        return new StoreBackgroundFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_store_background, container, false);
    }

    @Override
    public void onResume() {
        // presenter is assigned only by initView, which onActivityCreated reaches; if this runs before onActivityCreated,
        // loadData throws NullPointerException.
        super.onResume();
        presenter.loadData();
    }

    @Override
    public void showList(List<StoreBackgroundAll> backgroundAll) {
        // The presenter calls this through the StoreBackgroundView contract, and it replaces what
        // the adapter holds with the new list.
        listAdapter.setAllBackgrounds(backgroundAll);
    }

    @Override
    public String getTitle() {
        // Reads the string through the application instance, so unlike the fragment's own
        // getString it does not need the fragment to be attached.
        return MusicVideoMakerApplication.getInstance().getString(R.string.effect_background);
    }

    @Override
    public View createTabView(ViewGroup parent) {
        // The tab view is inflated against parent only for its layout params and is not attached
        // (false), so the caller adds it.
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance())
                .inflate(R.layout.store_tab_view, parent, false);
        TintImageView iconView = tabView.findViewById(R.id.icon_view);
        // The tab icon is the only per-store difference in this shared store_tab_view layout.
        iconView.setImageResource(R.drawable.store_background);
        return tabView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run by this callback, so initView can rely on requireView.
        initView();
    }
}
