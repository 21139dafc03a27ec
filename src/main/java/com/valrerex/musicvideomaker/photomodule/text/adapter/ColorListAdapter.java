/*
 * Shows a row of color swatches and keeps one of them selected. onBindViewHolder paints each
 * swatch as a rounded fill of the item's color resource, shows the selected marker for the flagged
 * item, and tags the row with its position. A tap reads that tag back and hands it to
 * selectColorAt. Selection lives both in each item's selected flag and in the selectedColor field,
 * and every change ends in notifyDataSetChanged so the old and new markers are redrawn together.
 * The chosen color reaches callers through OnColorSelectedListener, and clearSelection drops the
 * marker without calling that listener.
 */
package com.valrerex.musicvideomaker.photomodule.text.adapter;

import util.ScreenUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.sunfire.collagemaker.R;

import java.util.List;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorViewHolder>
        implements View.OnClickListener {

    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Swatch corner radius in pixels, converted once from 20dp.
     */
    private int cornerRadius;

    private List<Color> colors;
    /**
     * Last item picked through this adapter. It is null until the first pick and again after
     * clearSelection, and while it is null the list's own flags are the only record of the
     * selection.
     */
    private Color selectedColor;

    private OnColorSelectedListener listener;

    public ColorListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        cornerRadius = ScreenUtils.dpToPx(20.0F);
    }

    private void selectColorAt (int position) {
        Color color = getColor(position);
        if (color == null) {
            return;
        }

        if (selectedColor == null) {
            // Nothing tracked yet: clear the item that the list itself marks as selected.
            for (Color item : colors) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    break;
                }
            }
        } else {
            // Items are matched by id, not by reference, so tapping the already selected swatch
            // again returns here without calling the listener or redrawing.
            if (selectedColor.getId() == color.getId()) {
                return;
            }
            selectedColor.setSelected(false);
        }
        color.setSelected(true);
        selectedColor = color;

        if (listener != null) {
            listener.onColorSelected(color);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }

    public Color getColor(int position) {
        // Callers must pass a position inside the list once it is set; only a null list yields
        // null.
        return colors == null ? null : colors.get(position);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.bind(getColor(position));
        // The adapter position is stored as a boxed Integer so onClick can cast it back. It is
        // refreshed on every bind, so a recycled row reports its current item.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        selectColorAt((Integer) v.getTag());
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.text_color_list_item, parent, false);

        return new ColorViewHolder(view);
    }

    public void clearSelection() {
        if (selectedColor == null) {
            for (Color color : colors) {
                if (color.isSelected()) {
                    color.setSelected(false);
                    break;
                }
            }
        } else {
            selectedColor.setSelected(false);
            selectedColor = null;
        }
        notifyDataSetChanged();
    }

    public void setColors(List<Color> colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        private View colorView;
        private View selectedView;

        public ColorViewHolder(View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.color_view);
            selectedView = itemView.findViewById(R.id.selected_view);
        }

        public void bind(Color color) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(resources.getColor(color.getColorRes()));
            bg.setCornerRadius(cornerRadius);

            colorView.setBackground(bg);

            if (color.isSelected()) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(Color color);
    }
}
