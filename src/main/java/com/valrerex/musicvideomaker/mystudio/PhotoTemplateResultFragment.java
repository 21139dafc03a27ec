/*
 * Shows saved photo-template results in a two-column grid inside a tab, with an empty-state layout
 * when there are none. In onCreateView the view is inflated and the fragment is registered on the
 * event bus. onActivityCreated then builds the grid, its adapter and the presenter. The presenter
 * reloads results on every onResume and on every DeleteEvent, and hands them back through
 * showResults. The result launcher registered at construction is passed to the adapter so its rows
 * can start intent-sender requests.
 */
package com.valrerex.musicvideomaker.mystudio;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.valrerex.musicvideomaker.mystudio.adapter.PhotoTemplateResultListAdapter;
import com.sunfire.collagemaker.R;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import ui.PhotoTemplateResultView;

import studioevent.DeleteEvent;

import presenter.PhotoTemplateResultPresenter;

import bus.EventBusHelper;

public class PhotoTemplateResultFragment extends ResultFragment implements PhotoTemplateResultView {
    private RecyclerView recyclerView;
    private PhotoTemplateResultListAdapter listAdapter;
    private LinearLayout emptyLayout;

    private PhotoTemplateResultPresenter presenter;

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment reaches the created state; the same launcher instance is handed
     * to the list adapter.
     */
    private ActivityResultLauncher<IntentSenderRequest> photoResultLauncher = registerForActivityResult(
            new StartIntentSenderForResult(), result -> onLaunchResult(result)
    );

    private void initView() {
        initRecyclerView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new PhotoTemplateResultPresenter(this);
    }

    private void initRecyclerView() {
        // requireView throws if there is no view yet; it succeeds here because onActivityCreated
        // runs after onCreateView has returned the inflated layout.
        recyclerView = requireView().findViewById(R.id.photo_template_result_list_view);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        listAdapter = new PhotoTemplateResultListAdapter(getActivity(),photoResultLauncher);
        recyclerView.setAdapter(listAdapter);

        emptyLayout = requireView().findViewById(R.id.empty_layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run before onResume, since onResume calls presenter.refresh and presenter is only
        // set here.
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens on every onCreateView and is undone in onDestroyView. Keep the two paired so
        // this fragment is never registered twice.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_photo_template_result, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time onResume runs, so results saved elsewhere show up without a delete
        // event.
        presenter.refresh();
    }

    public static PhotoTemplateResultFragment newInstance() {
        return new PhotoTemplateResultFragment();
    }

    @Override
    public void showResults(List<Serializable> items) {
        // Null and empty lists both show the empty layout, and in that case the adapter keeps
        // whatever items it held before, just hidden. INVISIBLE rather than GONE keeps each view's
        // space in the layout.
        if (items != null && items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);

            listAdapter.setItems(items);
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        // Read through the application instance rather than the fragment's context, so it does not
        // depend on the fragment being attached.
        return MusicVideoMakerApplication.getInstance().getString(R.string.main_photo_template);
    }

    @Override
    public View createTabView(ViewGroup parent) {
        // Inflates with the application context, so the tab view can be built without the fragment
        // being attached; only the icon is filled in here.
        LayoutInflater inflater = LayoutInflater.from(MusicVideoMakerApplication.getInstance());
        View view = inflater.inflate(R.layout.result_tab_view, parent, false);
        TintImageView iconView = view.findViewById(R.id.icon_view);
        iconView.setImageResource(R.drawable.my_studio_photo_template);
        return view;
    }

    private static void onLaunchResult(ActivityResult result) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteEvent event) {
        presenter.refresh();
    }
}
