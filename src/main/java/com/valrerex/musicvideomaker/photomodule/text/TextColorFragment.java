/*
 * Builds two horizontal rows from the same twelve colour resources, one of single colours and one
 * of six two-colour gradients, and turns each pick into an event posted for the canvas. The
 * outline flag, set through selectTab by the two tab labels, decides at pick time whether a pick
 * becomes a letter event or an outline event. Each row's listener clears the other adapter's
 * selection before posting, so at most one row shows a choice. onViewCreated ends with
 * selectTab(false), so the panel opens on the letter tab.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import com.valrerex.musicvideomaker.photomodule.text.adapter.ColorListAdapter;
import com.valrerex.musicvideomaker.photomodule.text.adapter.GradientListAdapter;

import java.util.ArrayList;
import java.util.List;

import textevent.SelectTextColorEvent;
import textevent.SelectTextGradientEvent;
import textevent.SelectTextOutlineColorEvent;
import textevent.SelectTextOutlineGradientEvent;

/**
 * Colour panel of the text: a row of colours and a row of gradients, for the letters or, with the
 * outline tab, for their outline. Picking in one row clears the other row's choice.
 */
public class TextColorFragment extends BaseFragment {

    /**
     * Colour resources in list order: createColors uses one per entry and createGradients pairs
     * neighbours, so with an odd count the last colour would appear in no gradient.
     */
    private static final int[] COLORS = {R.color.text_color_1, R.color.text_color_2, R.color.text_color_3,
            R.color.text_color_4, R.color.text_color_5, R.color.text_color_6, R.color.text_color_7,
            R.color.text_color_8, R.color.text_color_9, R.color.text_color_10, R.color.text_color_11,
            R.color.text_color_12};

    private TextView textTabView;
    private TextView outlineTabView;
    private ColorListAdapter colorAdapter;
    private GradientListAdapter gradientAdapter;
    /**
     * True while the outline tab is chosen; both listeners read it when a pick happens, so
     * switching tabs redirects only later picks and leaves earlier ones on the text as they were.
     */
    private boolean outline;

    public static TextColorFragment newInstance() {
        return new TextColorFragment();
    }

    /**
     * The text colours, ids 0..11; also the shadow colours of the edit panel.
     */
    static List<Color> createColors() {
        // Ids follow list position: entry 3 has id 3 and holds text_color_4.
        List<Color> colors = new ArrayList<>();
        for (int i = 0; i < COLORS.length; i++) {
            Color color = new Color();
            color.setId(i);
            color.setColorRes(COLORS[i]);
            colors.add(color);
        }
        return colors;
    }

    private List<Gradient> createGradients() {
        List<Gradient> gradients = new ArrayList<>();
        // Gradient i runs from colour 2i to colour 2i+1, so with twelve colours there are six
        // gradients and gradient 2 runs from text_color_5 to text_color_6; the type alternates 1,
        // 2, 1, ... with the parity of i.
        for (int i = 0; i < COLORS.length / 2; i++) {
            Gradient gradient = new Gradient();
            gradient.setId(i);
            gradient.setType(i % 2 == 0 ? 1 : 2);
            gradient.setStartColor(COLORS[2 * i]);
            gradient.setEndColor(COLORS[2 * i + 1]);
            gradients.add(gradient);
        }
        return gradients;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_color, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textTabView = view.findViewById(R.id.text_tab_view);
        outlineTabView = view.findViewById(R.id.outline_tab_view);
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both labels: a tap on the outline label picks the outline
                // tab, and any other view picks the letter tab.
                selectTab(v == outlineTabView);
            }
        };
        textTabView.setOnClickListener(tabListener);
        outlineTabView.setOnClickListener(tabListener);

        colorAdapter = new ColorListAdapter(getContext());
        colorAdapter.setColors(createColors());
        colorAdapter.setOnColorSelectedListener(new ColorListAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(Color color) {
                // Unmarking the gradient row first leaves only the tapped colour marked, whichever
                // tab is active.
                gradientAdapter.clearSelection();
                if (outline) {
                    new SelectTextOutlineColorEvent(color).post();
                } else {
                    new SelectTextColorEvent(color).post();
                }
            }
        });
        RecyclerView colorListView = view.findViewById(R.id.color_list_view);
        colorListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        colorListView.setAdapter(colorAdapter);

        gradientAdapter = new GradientListAdapter(getContext());
        gradientAdapter.setGradients(createGradients());
        gradientAdapter.setOnGradientSelectedListener(new GradientListAdapter.OnGradientSelectedListener() {
            @Override
            public void onGradientSelected(Gradient gradient) {
                // Same pairing in reverse: a gradient pick unmarks any chosen colour before the
                // gradient goes out as a letter or outline gradient.
                colorAdapter.clearSelection();
                if (outline) {
                    new SelectTextOutlineGradientEvent(gradient).post();
                } else {
                    new SelectTextGradientEvent(gradient).post();
                }
            }
        });
        RecyclerView gradientListView = view.findViewById(R.id.gradient_list_view);
        gradientListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        gradientListView.setAdapter(gradientAdapter);

        // Runs after both adapters exist, since selectTab clears their selections.
        selectTab(false);
    }

    /**
     * Switches between letters and outline; the rows start without a choice.
     */
    private void selectTab(boolean outline) {
        // The chosen tab's label gets black_dd_color and the other gets black_55_color; both rows
        // are then cleared so a pick made for the letters is not shown as the outline's choice.
        this.outline = outline;
        textTabView.setTextColor(getResources().getColor(outline ? R.color.black_55_color : R.color.black_dd_color));
        outlineTabView.setTextColor(getResources().getColor(outline ? R.color.black_dd_color : R.color.black_55_color));
        colorAdapter.clearSelection();
        gradientAdapter.clearSelection();
    }
}
