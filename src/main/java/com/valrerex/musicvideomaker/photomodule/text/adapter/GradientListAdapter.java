/*
 * Shows gradient swatches and keeps one selected, working like the color list. Each bound row is
 * tagged with its position, and a tap passes that position to selectGradientAt. The pick is
 * recorded both in the item's selected flag and in selectedGradient before the listener hears of
 * it and all rows are redrawn. Each swatch is a GradientDrawable built from the item's start and
 * end color resources, with its shape chosen by the item's type. clearSelection removes the marker
 * without calling the listener.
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

import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import com.sunfire.collagemaker.R;

import java.util.List;

public class GradientListAdapter extends RecyclerView.Adapter<GradientListAdapter.GradientViewHolder>
        implements View.OnClickListener {

    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Both radii are converted from dp once: 20dp for the swatch corners and 40dp for the reach of
     * a radial gradient.
     */
    private int cornerRadius;
    private int gradientRadius;

    private List<Gradient> gradients;
    /**
     * Null until the first pick and again after clearSelection; while it is null, the list flags
     * alone say which item is selected.
     */
    private Gradient selectedGradient;

    private OnGradientSelectedListener listener;

    public GradientListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        cornerRadius = ScreenUtils.dpToPx(20.0F);
        gradientRadius = ScreenUtils.dpToPx(40.0F);
    }

    private void selectGradientAt (int position) {
        Gradient gradient = getGradient(position);
        if (gradient == null) {
            return;
        }

        if (selectedGradient == null) {
            // Nothing tracked yet: clear the item that the list itself marks as selected.
            for (Gradient item : gradients) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    break;
                }
            }
        } else {
            // Matching is by id, so a second tap on the selected swatch returns before the
            // listener is called or the rows are redrawn.
            if (selectedGradient.getId() == gradient.getId()) {
                return;
            }
            selectedGradient.setSelected(false);
        }
        gradient.setSelected(true);
        selectedGradient = gradient;

        if (listener != null) {
            listener.onGradientSelected(gradient);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gradients == null ? 0 : gradients.size();
    }

    public Gradient getGradient(int position) {
        return gradients == null ? null : gradients.get(position);
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from the row's latest bind, set in onBindViewHolder.
        selectGradientAt((Integer) v.getTag());
    }

    @Override
    public void onBindViewHolder(GradientViewHolder holder, int position) {
        holder.bind(getGradient(position));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.text_gradient_list_item, parent, false);

        return new GradientViewHolder(view);
    }

    public void clearSelection() {
        if (selectedGradient == null) {
            // With nothing tracked, at most the first flagged item is cleared, because the loop
            // stops there.
            for (Gradient gradient : gradients) {
                if (gradient.isSelected()) {
                    gradient.setSelected(false);
                    break;
                }
            }
        } else {
            selectedGradient.setSelected(false);
            selectedGradient = null;
        }
        notifyDataSetChanged();
    }

    public void setGradients(List<Gradient> gradients) {
        this.gradients = gradients;
        notifyDataSetChanged();
    }

    public void setOnGradientSelectedListener(OnGradientSelectedListener listener) {
        this.listener = listener;
    }

    public class GradientViewHolder extends RecyclerView.ViewHolder {

        private View gradientView;
        private View selectedView;

        public GradientViewHolder(View itemView) {
            super(itemView);

            gradientView = itemView.findViewById(R.id.gradient_view);
            selectedView = itemView.findViewById(R.id.selected_view);
        }

        public void bind(Gradient gradient) {
            GradientDrawable bg = new GradientDrawable();
            // Type 2 is drawn as a radial gradient, anything else as a linear one.
            if (gradient.getType() == 2) {
                bg.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                // The center sits at the middle of the top edge, so the start color spreads
                // downward from there over 40dp and the end color fills the rest.
                bg.setGradientCenter(0.5f, 0f);
                bg.setGradientRadius(gradientRadius);
                bg.setCornerRadius(cornerRadius);
            } else {
                bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                bg.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                bg.setCornerRadius(cornerRadius);
            }
            // Index 0 is the start color and index 1 the end color: top to bottom for the linear
            // case, and from the center outward for the radial one.
            bg.setColors(new int[]{resources.getColor(gradient.getStartColor()), resources.getColor(gradient.getEndColor())});
            gradientView.setBackground(bg);

            if (gradient.isSelected()) {
                // VISIBLE and INVISIBLE both keep the marker's space in the layout.
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface OnGradientSelectedListener {
        void onGradientSelected(Gradient gradient);
    }
}
