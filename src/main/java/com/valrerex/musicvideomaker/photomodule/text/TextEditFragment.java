/*
 * Wires one shared seek listener to five seek bars and one shared click listener to three
 * alignment views, all found by id, and adds a shadow row built from
 * TextColorFragment.createColors. Every handler turns its input into a value and posts one event
 * for it. The fragment holds no state of its own beyond its two listeners.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.valrerex.musicvideomaker.photomodule.text.adapter.ColorListAdapter;

import textevent.SelectTextAlignmentEvent;
import textevent.SelectTextDegreeEvent;
import textevent.SelectTextLetterSpacingEvent;
import textevent.SelectTextLineSpacingEvent;
import textevent.SelectTextOutlineThicknessEvent;
import textevent.SelectTextShadowEvent;
import textevent.SelectTextTransparencyEvent;

/**
 * Edit panel of the text: alignment, transparency (0..100), rotation (0..360 degrees), letter
 * spacing (0..1 em), line spacing (1..3 times), outline thickness (0..20 px) and shadow colour.
 * Each change is posted for the canvas at once.
 */
public class TextEditFragment extends BaseFragment {

    /**
     * The five bars are told apart by view id; an event is posted on every progress change,
     * whether or not fromUser is set.
     */
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int id = seekBar.getId();
            if (id == R.id.transparency_seek_bar) {
                new SelectTextTransparencyEvent(progress).post();
            } else if (id == R.id.degree_seek_bar) {
                new SelectTextDegreeEvent(progress).post();
            } else if (id == R.id.letter_spacing_seek_bar) {
                // Progress maps to em in hundredths: progress 25 posts 0.25.
                new SelectTextLetterSpacingEvent(progress / 100f).post();
            } else if (id == R.id.line_spacing_seek_bar) {
                // Each 50 steps add one line height: progress 0 posts 1.0, progress 50 posts 2.0
                // and progress 100 posts 3.0.
                new SelectTextLineSpacingEvent(1f + progress / 50f).post();
            } else if (id == R.id.outline_seek_bar) {
                new SelectTextOutlineThicknessEvent(progress).post();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private final View.OnClickListener alignListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Any id other than the left and centre views, that is the right view, maps to
            // ALIGN_OPPOSITE; ALIGN_NORMAL and ALIGN_OPPOSITE follow the text direction, so in
            // right-to-left text they fall on the other sides.
            new SelectTextAlignmentEvent(id == R.id.align_left_view ? Layout.Alignment.ALIGN_NORMAL
                    : id == R.id.align_center_view ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_OPPOSITE).post();
        }
    };

    public static TextEditFragment newInstance() {
        return new TextEditFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : new int[]{R.id.align_left_view, R.id.align_center_view, R.id.align_right_view}) {
            view.findViewById(id).setOnClickListener(alignListener);
        }
        int[] seekBars = {R.id.transparency_seek_bar, R.id.degree_seek_bar, R.id.letter_spacing_seek_bar,
                R.id.line_spacing_seek_bar, R.id.outline_seek_bar};
        // The cast expects each of these ids to be a SeekBar in fragment_text_edit.
        for (int id : seekBars) {
            ((SeekBar) view.findViewById(id)).setOnSeekBarChangeListener(seekListener);
        }

        // A separate adapter over a fresh list of the same twelve colours, so the shadow choice is
        // marked apart from the colour panel's rows; a pick posts only the shadow event.
        ColorListAdapter shadowAdapter = new ColorListAdapter(getContext());
        shadowAdapter.setColors(TextColorFragment.createColors());
        shadowAdapter.setOnColorSelectedListener(new ColorListAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(Color color) {
                new SelectTextShadowEvent(color).post();
            }
        });
        RecyclerView shadowListView = view.findViewById(R.id.shadow_list_view);
        shadowListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        shadowListView.setAdapter(shadowAdapter);
    }
}
