/*
 * Fills the editor's tool strip with one text button per tool and turns each tap into that tool's
 * event. The tool list is one of four fixed arrays of string ids, picked by the editor mode in
 * PickerSettings. Each button shows its string and carries the same id as its tag. A tap reads the
 * tag back, and postToolEvent matches it to an event class, so each string id is both the button's
 * label and the tool's key.
 */
package com.valrerex.musicvideomaker.photomodule.effect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;

import background.BackgroundEvent;
import border.BorderEvent;
import doodle.DoodleEvent;
import filter.FilterEvent;
import fit.FitEvent;
import frame.FrameEvent;
import layout.LayoutEvent;
import music.MusicEvent;
import photo.AddEvent;
import picker.PickerSettings;
import ratio.RatioEvent;
import sticker.StickerEvent;
import templateevent.TemplatesEvent;
import text.TextEvent;
import time.TimeEvent;
import transition.TransitionEvent;

/**
 * The editors' tool strip: one button per tool, the set chosen by the editor mode of
 * PickerSettings (1 collage, 2 freestyle, 3 template, 4 music video). A tap posts the tool's
 * event; the editor then opens the tool's panel.
 */
public class EffectFragment extends BaseFragment {

    /**
     * Each array's order is the order of its buttons in the strip. Every id in these four arrays
     * has a branch in postToolEvent, so every button posts an event.
     */
    private static final int[] COLLAGE_TOOLS = {R.string.effect_add, R.string.effect_layout,
            R.string.effect_border, R.string.effect_background, R.string.effect_filter,
            R.string.effect_frame, R.string.effect_sticker, R.string.effect_text, R.string.effect_doodle};
    private static final int[] FREESTYLE_TOOLS = {R.string.effect_add, R.string.effect_ratio,
            R.string.effect_border, R.string.effect_background, R.string.effect_filter,
            R.string.effect_frame, R.string.effect_sticker, R.string.effect_text, R.string.effect_doodle};
    private static final int[] TEMPLATE_TOOLS = {R.string.effect_template, R.string.effect_filter,
            R.string.effect_sticker, R.string.effect_text};
    private static final int[] MUSIC_VIDEO_TOOLS = {R.string.effect_add, R.string.effect_music,
            R.string.effect_filter, R.string.effect_text, R.string.effect_sticker, R.string.effect_frame,
            R.string.effect_fit, R.string.effect_background, R.string.effect_transition, R.string.effect_time};

    /**
     * Each button's tag is the tool's name id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in initViews; this cast unboxes it into the id that
            // postToolEvent compares.
            postToolEvent((int) v.getTag());
        }
    };

    public static EffectFragment newInstance() {
        return new EffectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_effect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        LinearLayout listLayout = view.findViewById(R.id.effect_list_layout);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int nameId : getTools()) {
            // Inflating against listLayout without attaching gives the item LinearLayout params
            // from its XML. addView then appends it after the earlier items, so the array order is
            // kept.
            TextView itemView = (TextView) inflater.inflate(R.layout.effect_list_item, listLayout, false);
            itemView.setText(nameId);
            itemView.setTag(nameId);
            itemView.setOnClickListener(clickListener);
            listLayout.addView(itemView);
        }
    }

    /**
     * Picks the tool set by mode: 1 is collage, 2 freestyle and 3 template, while 4 and any other
     * value get the music video tools.
     */
    private int[] getTools() {
        switch (PickerSettings.getInstance().getMode()) {
            case 1:
                return COLLAGE_TOOLS;
            case 2:
                return FREESTYLE_TOOLS;
            case 3:
                return TEMPLATE_TOOLS;
            default:
                return MUSIC_VIDEO_TOOLS;
        }
    }

    /**
     * Compares the id with each tool string in turn and sends the matching event, using trigger()
     * for the filter tool and post() for the others. An id with no branch does nothing.
     */
    private void postToolEvent(int nameId) {
        if (nameId == R.string.effect_add) {
            new AddEvent().post();
        } else if (nameId == R.string.effect_music) {
            new MusicEvent().post();
        } else if (nameId == R.string.effect_filter) {
            new FilterEvent().trigger();
        } else if (nameId == R.string.effect_text) {
            new TextEvent().post();
        } else if (nameId == R.string.effect_sticker) {
            new StickerEvent().post();
        } else if (nameId == R.string.effect_frame) {
            new FrameEvent().post();
        } else if (nameId == R.string.effect_fit) {
            new FitEvent().post();
        } else if (nameId == R.string.effect_background) {
            new BackgroundEvent().post();
        } else if (nameId == R.string.effect_transition) {
            new TransitionEvent().post();
        } else if (nameId == R.string.effect_time) {
            new TimeEvent().post();
        } else if (nameId == R.string.effect_layout) {
            new LayoutEvent().post();
        } else if (nameId == R.string.effect_border) {
            new BorderEvent().post();
        } else if (nameId == R.string.effect_doodle) {
            new DoodleEvent().post();
        } else if (nameId == R.string.effect_ratio) {
            new RatioEvent().post();
        } else if (nameId == R.string.effect_template) {
            new TemplatesEvent().post();
        }
    }
}
