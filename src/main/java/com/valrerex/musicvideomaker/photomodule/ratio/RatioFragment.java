/*
 * Runs the picture-editing ratio page: it inflates the layout, builds a horizontal list of ratio
 * choices, then creates a RatioPresenter that drives the page through the RatioView callbacks.
 * Taps on the confirm view and ratio picks in the adapter both go to the presenter, so the
 * fragment holds no selection logic of its own. Views are wired before the presenter starts, so a
 * showRatios call made during start finds the adapter and list ready.
 */
package com.valrerex.musicvideomaker.photomodule.ratio;

import editor.EditorState;

import K6.RatioView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.ratio.adapter.RatioListAdapter;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.sunfire.collagemaker.R;

import java.util.List;

import N6.RatioPresenter;

/**
 * 图片编辑比例页
 *
 */
public class RatioFragment extends BaseFragment implements RatioView {

    /**
     * Assigned in createPresenter; both listeners below dereference it, so they depend on onActivityCreated
     * having run.
     */
    private RatioPresenter ratioPresenter;

    private RecyclerView ratioListView;
    private RatioListAdapter ratioAdapter;

    /**
     * Passes on the clicked view's id so the presenter can tell which control was pressed.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ratioPresenter.onViewClicked(v.getId());
        }
    };

    private RatioListAdapter.OnRatioSelectListener ratioSelectListener =
            new RatioListAdapter.OnRatioSelectListener() {
        @Override
        public void onRatioSelected(int position, Ratio ratio) {
            // The adapter has already updated its own selected flags before this runs; the
            // presenter only hears the result.
            ratioPresenter.onRatioSelected(position, ratio);
        }
    };

    public static RatioFragment newInstance() {
        return new RatioFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ratio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        setupViews();
        // Order matters: the presenter's start may call showRatios, which uses ratioAdapter and
        // ratioListView, so setupViews must come first.
        createPresenter();
    }

    private void createPresenter() {
        ratioPresenter = new RatioPresenter(this);
        ratioPresenter.start();
    }

    private void setupViews() {
        View ratioLayout = requireView().findViewById(R.id.ratio_layout);
        ratioLayout.setVisibility(View.VISIBLE);

        View confirmView = requireView().findViewById(R.id.ratio_confirm_view);
        confirmView.setOnClickListener(confirmClickListener);

        ratioListView = requireView().findViewById(R.id.ratio_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal, so ratio items sit side by side and scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ratioListView.setLayoutManager(layoutManager);
        ratioAdapter = new RatioListAdapter(getContext());
        ratioAdapter.setOnRatioSelectListener(ratioSelectListener);
        ratioListView.setAdapter(ratioAdapter);
    }

    @Override
    public void showRatios(List<Ratio> ratios) {
        ratioAdapter.setRatios(ratios);

        // Scrolls to the position kept in the shared EditorState, so a reopened page brings the
        // earlier choice into view; scrolling does not mark any item selected.
        int position = EditorState.getInstance().getRatioSelectedPosition();
        ratioListView.scrollToPosition(position);
    }

}
