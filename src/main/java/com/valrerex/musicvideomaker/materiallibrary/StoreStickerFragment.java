/*
 * Shows the store's sticker catalogue as a vertical list in a tab, and gives the host its title
 * and tab icon. onCreateView inflates the layout. onActivityCreated builds the RecyclerView and
 * adapter and then creates the presenter, and each onResume asks the presenter to load data. The
 * presenter answers through showList, which passes the list to the adapter. Creating the adapter
 * before the presenter means the callback always finds listAdapter set.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreStickerListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreStickerPresenter;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.sunfire.collagemaker.R;

import contract.StoreStickerView;

import java.util.List;

public class StoreStickerFragment extends AStoreFragment implements StoreStickerView {

    private RecyclerView listView;

    private StoreStickerListAdapter listAdapter;

    private StoreStickerPresenter presenter;

    /**
     * initList must precede initPresenter because showList depends on listAdapter, which only
     * initList assigns.
     */
    private void initView() {
        initList();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new StoreStickerPresenter(this);
    }

    private void initList() {
        // requireView succeeds here because onActivityCreated follows onCreateView, which supplied
        // the view.
        listView = requireView().findViewById(R.id.store_sticker_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // VERTICAL is also LinearLayoutManager's default, so this call keeps the default
        // orientation.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listAdapter = new StoreStickerListAdapter(getActivity());
        listView.setAdapter(listAdapter);
    }

    public static StoreStickerFragment newInstance() {
        return new StoreStickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot false: the fragment manager attaches the returned view to container.
        return inflater.inflate(R.layout.fragment_store_sticker, container, false);
    }

    @Override
    public void showList(List<StoreStickerAll> all) {
        // This is the presenter's callback via StoreStickerView, and it hands the whole list to
        // setStickerList.
        listAdapter.setStickerList(all);
    }

    @Override
    public void onResume() {
        // presenter is assigned only through onActivityCreated and initView; if this runs first, loadData throws
        // NullPointerException.
        super.onResume();
        presenter.loadData();
    }

    @Override
    public String getTitle() {
        // Reads the string through the application instance, so the call does not depend on the
        // fragment being attached.
        return MusicVideoMakerApplication.getInstance().getString(R.string.effect_sticker);
    }

    @Override
    public View createTabView(ViewGroup parent) {
        // The tab view is inflated with parent only for layout params and left unattached for the
        // caller to add.
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance())
                .inflate(R.layout.store_tab_view, parent, false);
        TintImageView iconView = tabView.findViewById(R.id.icon_view);
        // The tab's icon is the only thing this store changes in the shared store_tab_view layout.
        iconView.setImageResource(R.drawable.store_sticker);
        return tabView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the list and the presenter once the activity exists and the view has been
        // inflated.
        initView();
    }
}
