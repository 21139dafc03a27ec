/*
 * A fragment holding two horizontal lists, layouts and aspect ratios, that works as the LayoutView
 * for LayoutPresenter. Clicks and ratio picks are passed on to the presenter, which calls back
 * through the LayoutView methods to fill the lists and style the ratio entrance. onCreateView
 * inflates the view and registers the fragment on the event bus. onActivityCreated builds both
 * lists and their adapters before creating and starting the presenter. Event bus handlers on the
 * main thread pass ratio, layout-refresh and show-ratio events to the presenter. Both lists scroll
 * to positions read from EditorState.
 */
package com.valrerex.musicvideomaker.photomodule.layout;

import editor.EditorState;

import org.greenrobot.eventbus.Subscribe;

import ratioevent.ChangeRatioEvent;
import ratioevent.ChangeRatioTo11Event;
import ratioevent.ShowRatioEvent;

import layoutpresenter.LayoutPresenter;

import bus.EventBusHelper;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.layout.adapter.LayoutListAdapter;
import com.valrerex.musicvideomaker.photomodule.layout.bean.Layout;
import com.valrerex.musicvideomaker.photomodule.ratio.adapter.RatioListAdapter;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.sunfire.collagemaker.R;

import contract.LayoutView;

import layoutevent.RefreshLayoutListEvent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LayoutFragment extends BaseFragment implements LayoutView {

    private ImageView ratioIconView;
    private TextView ratioNameView;
    private RecyclerView layoutListView;
    private LayoutListAdapter layoutAdapter;

    private LinearLayout ratioLayout;
    private RecyclerView ratioListView;
    private RatioListAdapter ratioAdapter;

    private LayoutPresenter presenter;

    /**
     * One listener serves both confirm buttons and the ratio entrance; the presenter receives the
     * clicked view and tells them apart.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onClick(v);
        }
    };

    /**
     * Passes the picked ratio and its list position straight to the presenter.
     */
    private RatioListAdapter.OnRatioSelectListener ratioSelectListener = new RatioListAdapter.OnRatioSelectListener() {

        @Override
        public void onRatioSelected(int position, Ratio ratio) {
            presenter.onRatioSelected(position, ratio);
        }
    };

    /**
     * Scrolls to the position saved in EditorState, so the current ratio is in view when the panel
     * opens.
     */
    private void showRatios(List<Ratio> ratios) {
        ratioAdapter.setRatios(ratios);
        ratioListView.scrollToPosition(EditorState.getInstance().getRatioSelectedPosition());
    }

    /**
     * Views and adapters have to exist before the presenter is built, because the LayoutView
     * methods below use them without null checks.
     */
    private void initViews() {
        initAllViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new LayoutPresenter(this);
        presenter.start();
    }

    /**
     * requireView throws if the fragment has no view; this runs from onActivityCreated, which
     * comes after onCreateView has returned one.
     */
    private void initLayoutViews() {
        requireView().findViewById(R.id.layout_confirm_view).setOnClickListener(clickListener);
        requireView().findViewById(R.id.ratio_entrance_layout).setOnClickListener(clickListener);
        ratioIconView = requireView().findViewById(R.id.ratio_icon_view);
        ratioNameView = requireView().findViewById(R.id.ratio_name_view);

        layoutListView = requireView().findViewById(R.id.layout_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutListView.setLayoutManager(layoutManager);
        layoutAdapter = new LayoutListAdapter(getContext());
        layoutListView.setAdapter(layoutAdapter);
    }

    private void initRatioViews() {
        ratioLayout = requireView().findViewById(R.id.ratio_layout);
        requireView().findViewById(R.id.ratio_confirm_view).setOnClickListener(clickListener);

        ratioListView = requireView().findViewById(R.id.ratio_list_view);
        // Each list gets its own LinearLayoutManager, because a RecyclerView cannot share a layout
        // manager with another.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ratioListView.setLayoutManager(layoutManager);
        ratioAdapter = new RatioListAdapter(getContext());
        ratioAdapter.setOnRatioSelectListener(ratioSelectListener);
        ratioListView.setAdapter(ratioAdapter);
    }

    private void initAllViews() {
        initLayoutViews();
        initRatioViews();
    }

    /**
     * Takes no arguments; all state comes from EditorState and the presenter.
     */
    public static LayoutFragment newInstance() {
        return new LayoutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscriber methods below act only while
        // the fragment is registered.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated view is available here.
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so events are no longer delivered once the views
        // are gone.
        EventBusHelper.unregister(this);
    }

    @Override
    public void showLayouts(List<Layout> layouts) {
        layoutAdapter.setLayouts(layouts);
        // The scroll position comes from EditorState rather than the adapter, so it reflects the
        // last recorded layout choice.
        layoutListView.scrollToPosition(EditorState.getInstance().getLayoutSelectedPosition());
    }

    @Override
    public void setRatioIcon(int resId) {
        ratioIconView.setImageResource(resId);
    }

    @Override
    public void setRatioName(int resId) {
        ratioNameView.setText(resId);
    }

    @Override
    public View getRatioLayout() {
        return ratioLayout;
    }

    @Override
    public boolean isReady() {
        // Delegates to the presenter, which must already exist; it is created in
        // onActivityCreated.
        return presenter.isReady();
    }

    @Override
    public void setRatioTextSize(float size) {
        // Sizes are taken as sp, so they follow the user's font scale.
        ratioNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setRatioIconSize(int width, int height) {
        // The cast assumes the icon's parent is a LinearLayout. Setting the params again after
        // changing them makes the view lay out with the new size.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ratioIconView.getLayoutParams();
        params.width = width;
        params.height = height;
        ratioIconView.setLayoutParams(params);
    }

    @Override
    public void setRatioIconVisibility(int visibility) {
        ratioIconView.setVisibility(visibility);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRatioEvent(ChangeRatioEvent event) {
        presenter.onChangeRatio();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRatioTo11Event(ChangeRatioTo11Event event) {
        // The adapter's highlight is cleared first, so no ratio stays marked while the presenter
        // switches to 1:1.
        ratioAdapter.clearSelection();
        presenter.onChangeRatioTo11();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLayoutListEvent(RefreshLayoutListEvent event) {
        presenter.refreshLayouts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowRatioEvent(ShowRatioEvent event) {
        // The ratios are read from EditorState on each event, so the list reflects the current set
        // before the presenter shows the panel.
        showRatios(EditorState.getInstance().getRatios());
        presenter.showRatioLayout(event);
    }

}
