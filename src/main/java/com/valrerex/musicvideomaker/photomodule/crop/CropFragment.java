/*
 * Shows the crop panel and passes its taps to CropPresenter, for which it is the RatioView. The
 * view reuses the ratio panel's layout with a horizontal ratio list. Once the adapter and
 * listeners are in place, the presenter is created and started, and its start fills the list
 * through showRatios. Picking a ratio goes to the presenter, which crops the selected photo. The
 * confirm button's id also goes to the presenter, which closes the panel for that id.
 */
package com.valrerex.musicvideomaker.photomodule.crop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.ratio.adapter.RatioListAdapter;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;

import java.util.List;

import K6.RatioView;

/**
 * The crop panel, opened from the single-item bar: the ratio bar of the ratio panel, where a tap
 * crops the selected photo, and confirm.
 */
public class CropFragment extends BaseFragment implements RatioView {

    private CropPresenter presenter;
    private RatioListAdapter ratioAdapter;

    public static CropFragment newInstance() {
        return new CropFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ratio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ratio_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ratio_confirm_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onViewClicked(v.getId());
            }
        });
        RecyclerView ratioListView = view.findViewById(R.id.ratio_list_view);
        ratioListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ratioAdapter = new RatioListAdapter(getContext());
        ratioAdapter.setOnRatioSelectListener(new RatioListAdapter.OnRatioSelectListener() {
            @Override
            public void onRatioSelected(int position, Ratio ratio) {
                presenter.onRatioSelected(position, ratio);
            }
        });
        ratioListView.setAdapter(ratioAdapter);
        // The presenter is made last because start() calls showRatios at once, and that needs
        // ratioAdapter already set or it would throw a NullPointerException.
        presenter = new CropPresenter(this);
        presenter.start();
    }

    @Override
    public void showRatios(List<Ratio> ratios) {
        // Hands the loader's ratios to the list adapter; in this code it is called from the
        // presenter's start.
        ratioAdapter.setRatios(ratios);
    }
}
