/*
 * Shows the template store catalogue in a two-column staggered grid tab, and gives the host a
 * title and an icon. onCreateView inflates the layout. onActivityCreated builds the grid and
 * adapter and then creates the presenter, and every onResume asks the presenter to load data.
 * Results arrive through showList into the adapter, which exists before the presenter does, so the
 * callback never finds it unset.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreTemplateListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplateAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreTemplatePresenter;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.sunfire.collagemaker.R;

import contract.StoreTemplateView;

import java.util.List;

public class StoreTemplateFragment extends AStoreFragment implements StoreTemplateView {

    private RecyclerView listView;

    private StoreTemplateListAdapter listAdapter;

    private StoreTemplatePresenter presenter;

    /**
     * The order matters because showList uses listAdapter, which initList is the only place to
     * create.
     */
    private void initView() {
        initList();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new StoreTemplatePresenter(this);
    }

    private void initList() {
        // requireView works here because onActivityCreated runs after onCreateView returned the
        // inflated layout.
        listView = requireView().findViewById(R.id.store_templates_list_view);
        // Two vertical columns whose items keep their own heights, so rows do not line up the way
        // they do in a GridLayoutManager.
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listAdapter = new StoreTemplateListAdapter(getActivity());
        listView.setAdapter(listAdapter);
    }

    public static StoreTemplateFragment newInstance() {
        return new StoreTemplateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container.
        return inflater.inflate(R.layout.fragment_store_templates, container, false);
    }

    @Override
    public void showList(List<StoreTemplateAll> storeTemplateAlls) {
        // The presenter calls this through StoreTemplateView, and it replaces the adapter's
        // templates with the given list.
        listAdapter.setTemplates(storeTemplateAlls);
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
        // Reads the string through the application instance, so it works without the fragment
        // being attached.
        return MusicVideoMakerApplication.getInstance().getString(R.string.effect_template);
    }

    @Override
    public View createTabView(ViewGroup parent) {
        // Inflated against parent for layout params only; the tab host attaches it.
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance())
                .inflate(R.layout.store_tab_view, parent, false);
        TintImageView iconView = tabView.findViewById(R.id.icon_view);
        iconView.setImageResource(R.drawable.store_template);
        return tabView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets up the grid and presenter now that the view exists and before the first onResume.
        initView();
    }
}
