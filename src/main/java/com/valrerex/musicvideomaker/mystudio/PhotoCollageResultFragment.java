/*
 * Lists the saved photo-collage results in a two-column grid within the studio pager, or shows an
 * empty-state layout when there are none. The fragment joins the event bus in onCreateView and
 * leaves it in onDestroyView. Once onActivityCreated has built the grid and the presenter, each
 * onResume and each DeleteEvent calls presenter.loadResults(), and showResults is the view
 * callback that displays a list. getTitle and createTabView give the tab strip its label and icon.
 * An IntentSender launcher registered at construction goes to the list adapter, and its results
 * are dropped.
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

import bus.EventBusHelper;

import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.valrerex.musicvideomaker.mystudio.adapter.PhotoCollageResultListAdapter;
import com.sunfire.collagemaker.R;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import studioevent.DeleteEvent;

import studiopresenter.PhotoCollageResultPresenter;

import studioview.PhotoCollageResultView;

public class PhotoCollageResultFragment extends ResultFragment implements PhotoCollageResultView {
    private RecyclerView listView;
    private PhotoCollageResultListAdapter listAdapter;
    private LinearLayout emptyLayout;
    private PhotoCollageResultPresenter presenter;

    /**
     * The launcher is registered in the field initializer, so it exists before onCreate, as the
     * Activity Result API requires, and it is reused by every view this fragment inflates.
     */
    private ActivityResultLauncher<IntentSenderRequest> resultLauncher =
            registerForActivityResult(new StartIntentSenderForResult(),
                    result -> handleResult(result));

    /**
     * Takes no arguments and sets no bundle.
     */
    public static PhotoCollageResultFragment newInstance() {
        return new PhotoCollageResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView. Each inflation registers again, so the two calls must
        // stay matched.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_photo_collage_result, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * The views and the presenter are created here. onResume and onDeleteEvent dereference presenter, so
     * neither may run before onActivityCreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the grid is refreshed whenever the fragment returns to the
        // foreground; onActivityCreated has already set presenter by now.
        presenter.loadResults();
    }

    private void setupViews() {
        initRecyclerView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new PhotoCollageResultPresenter(this);
    }

    private void initRecyclerView() {
        // requireView() throws if no view exists; here it returns the view inflated in
        // onCreateView.
        listView = requireView().findViewById(R.id.photo_collage_result_list_view);
        // Two columns, filled row by row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        listView.setLayoutManager(layoutManager);
        // The adapter gets the launcher so that it can start IntentSender requests on this
        // fragment's behalf.
        listAdapter = new PhotoCollageResultListAdapter(getActivity(), resultLauncher);
        listView.setAdapter(listAdapter);
        emptyLayout = requireView().findViewById(R.id.empty_layout);
    }

    // The result of the launched intent sender is not used.
    private static void handleResult(ActivityResult result) {
    }

    @Override
    public void showResults(List<Serializable> objects) {
        // Null and empty lists both fall to the else branch.
        if (objects != null && objects.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden view's space in the layout, unlike GONE.
            emptyLayout.setVisibility(View.INVISIBLE);
            listAdapter.setItems(objects);
        } else {
            // The adapter keeps its previous items here; they are only hidden.
            listView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        // Uses the application instance, so no attached context is needed.
        return MusicVideoMakerApplication.getInstance().getString(R.string.main_photo_collage);
    }

    @Override
    public View createTabView(ViewGroup parent) {
        // attachToRoot is false: parent only provides layout params, and the caller attaches the
        // view.
        View view = LayoutInflater.from(MusicVideoMakerApplication.getInstance()).inflate(R.layout.result_tab_view, parent, false);
        TintImageView iconView = view.findViewById(R.id.icon_view);
        iconView.setImageResource(R.drawable.my_studio_photo_collage);
        return view;
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, and only between onCreateView and
     * onDestroyView, while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteEvent event) {
        presenter.loadResults();
    }
}
