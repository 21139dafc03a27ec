/*
 * Builds the filter panel's list. createFilters turns the paired NAMES and MATRICES arrays into
 * Filter entries, each holding its matrix inside a FilterEffect, and hands them to a
 * FilterListAdapter on a horizontal RecyclerView. The entries are new objects each time the view
 * is created, so their selected and pro marks are set again from scratch then.
 */
package com.valrerex.musicvideomaker.photomodule.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.filter.adapter.FilterListAdapter;
import com.valrerex.musicvideomaker.photomodule.filter.bean.Filter;

import java.util.ArrayList;
import java.util.List;

import R5.FilterEffect;
import effectdetails.HideEffectDetailsEvent;

/**
 * The filter panel: a strip of the app's filters, each tile previewing its filter. The first one,
 * Original, starts selected; the last three are pro. Confirm closes the panel.
 */
public class FilterFragment extends BaseFragment {

    /**
     * NAMES and MATRICES are paired by index, because createFilters reads MATRICES[i] for each
     * name. The two arrays must keep the same length and order.
     */
    private static final int[] NAMES = {R.string.filter_original, R.string.filter_mono,
            R.string.filter_sepia, R.string.filter_warm, R.string.filter_cool, R.string.filter_vivid,
            R.string.filter_fade, R.string.filter_invert};

    /**
     * One 4x5 colour matrix per name above.
     */
    private static final float[][] MATRICES = {
            {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {1.1f, 0, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0},
            {0.85f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.1f, 0, 10, 0, 0, 0, 1, 0},
            {1.4f, -0.2f, -0.2f, 0, 0, -0.2f, 1.4f, -0.2f, 0, 0, -0.2f, -0.2f, 1.4f, 0, 0, 0, 0, 0, 1, 0},
            {0.7f, 0, 0, 0, 60, 0, 0.7f, 0, 0, 60, 0, 0, 0.7f, 0, 60, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}};

    /**
     * This is the index where the pro entries start; with eight names, indices 5, 6 and 7 are pro.
     */
    private static final int FIRST_PRO = 5;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.confirm_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideEffectDetailsEvent().post();
            }
        });
        RecyclerView filterListView = view.findViewById(R.id.filter_list_view);
        filterListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        FilterListAdapter adapter = new FilterListAdapter(getContext());
        filterListView.setAdapter(adapter);
        // The adapter is attached first and gets its eight entries afterwards through setFilters.
        adapter.setFilters(createFilters());
    }

    private static List<Filter> createFilters() {
        List<Filter> filters = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            Filter filter = new Filter();
            // The id is the list index, from 0 for Original up to 7 for the last entry.
            filter.setId(i);
            filter.setName(NAMES[i]);
            filter.setEffect(new FilterEffect(MATRICES[i]));
            // The check i >= FIRST_PRO marks indices 5 to 7 as pro, and i == 0 leaves Original as
            // the only entry selected at first.
            filter.setPro(i >= FIRST_PRO);
            filter.setSelected(i == 0);
            filters.add(filter);
        }
        return filters;
    }
}
