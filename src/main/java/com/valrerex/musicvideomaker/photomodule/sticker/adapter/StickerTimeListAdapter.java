/*
 * Lists the stickers placed on the timeline, one row per StickerTime, each with its icon and a
 * RangeSeekBar for its start and end. Selection lives in the shared EditorState rather than in the
 * adapter. bind highlights the row whose id matches the selected sticker. A row tap or a range
 * change makes that row's sticker the selected one and posts a StickerEvent. Each holder keeps the
 * bound StickerTime in view tags, so its callbacks act on whatever item was last bound there.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.adapter;

import editor.EditorState;

import sticker.DrawableSticker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.photomodule.common.view.RangeSeekBar;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;
import com.sunfire.collagemaker.R;
import com.xiaopo.flying.sticker.Sticker;

import event.StickerEvent;

import java.util.List;

public class StickerTimeListAdapter extends RecyclerView.Adapter<StickerTimeListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<StickerTime> times;

    public StickerTimeListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return times == null ? 0 : times.size();
    }

    public StickerTime getItem(int position) {
        return times == null ? null : times.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sticker_time_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void setTimes(List<StickerTime> times) {
        this.times = times;
        this.notifyDataSetChanged();
    }

    /**
     * Each holder is the click and range listener for its own row; it registers once in the
     * constructor and is reused across rebinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, RangeSeekBar.OnRangeChangedListener {
        private ImageView iconView;
        private LinearLayout rootLayout;
        private RangeSeekBar rangeSeekBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(this);
            iconView = itemView.findViewById(R.id.icon_view);
            rangeSeekBar = itemView.findViewById(R.id.range_seek_bar);
            rangeSeekBar.setOnRangeChangedListener(this);
        }

        public void bind(StickerTime time) {
            // Both tags are refreshed on every bind, so a recycled holder never acts on its
            // previous item.
            rootLayout.setTag(time);
            Sticker selectedSticker = EditorState.getInstance().getSelectedSticker();
            // The match is by id only, so the highlight follows EditorState even when the selected
            // sticker object was created elsewhere.
            if (selectedSticker != null && selectedSticker.getId().equals(time.getId())) {
                rootLayout.setBackgroundColor(context.getResources().getColor(R.color.sticker_time_list_item_selected_color));
            } else {
                rootLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            Glide.with(context).load(time.getImageUrl()).into(iconView);

            rangeSeekBar.setTag(time);
            // The bar's range is reset from the item on every bind.
            rangeSeekBar.setRange(time.getStart(), time.getEnd());
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.root_layout) {
                handleRootClick(v);
            }
        }

        private void handleRootClick(View v) {
            StickerTime time = (StickerTime) v.getTag();
            applySelection(time);
        }

        private void applySelection(StickerTime time) {
            Sticker selectedSticker = EditorState.getInstance().getSelectedSticker();
            // A new selection is built only when this row differs from the current one; the
            // DrawableSticker carries the row's id with the sticker_empty drawable, which is
            // enough for the id match in bind.
            if (selectedSticker == null || !selectedSticker.getId().equals(time.getId())) {
                DrawableSticker sticker = new DrawableSticker(time.getId(),
                        context.getResources().getDrawable(R.drawable.sticker_empty));
                EditorState.getInstance().setSelectedSticker(sticker);
                // Every row is rebound so the old highlight clears and the new one appears.
                StickerTimeListAdapter.this.notifyDataSetChanged();
            }
            // The event is posted even when the selection did not change, so a repeated tap or a
            // range edit still notifies.
            new StickerEvent().post();
        }

        @Override
        public void onRangeChanged(RangeSeekBar rangeSeekBar, RangeSeekBar.Thumb thumb, int thumbType, float progressLeft, float progressRight) {
            StickerTime time = (StickerTime) rangeSeekBar.getTag();
            if (time != null) {
                // The range is written to the entry EditorState returns for this item; if none is
                // found, the change is dropped and nothing is selected.
                StickerTime selectedTime = EditorState.getInstance().findStickerTime(time);
                if (selectedTime != null) {
                    selectedTime.setStart(progressLeft);
                    selectedTime.setEnd(progressRight);

                    applySelection(selectedTime);
                }
            }
        }

        @Override
        public void onRangeChanging(RangeSeekBar rangeSeekBar, float progressLeft, float progressRight) {

        }
    }
}
