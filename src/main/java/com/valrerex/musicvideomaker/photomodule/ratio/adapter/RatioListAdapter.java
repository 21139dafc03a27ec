/*
 * Feeds Ratio items to a RecyclerView and keeps a single selected item. Each bound row stores its
 * position as the view tag; a tap reads it back, moves the selected flag from the old Ratio to the
 * tapped one, tells the listener and redraws every row. Each row's outer size and icon size come
 * from the Ratio itself, and its selected flag picks the row background.
 */
package com.valrerex.musicvideomaker.photomodule.ratio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.sunfire.collagemaker.R;

import java.util.List;

/**
 * 比例列表适配器
 *
 */
public class RatioListAdapter extends RecyclerView.Adapter<RatioListAdapter.RatioViewHolder>
        implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<Ratio> ratios;
    /**
     * Last item chosen by a tap here; null before any tap or after clearSelection, in which case a
     * selected flag set elsewhere has to be found by scanning the list.
     */
    private Ratio selectedRatio;

    private OnRatioSelectListener selectListener;

    public RatioListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 清除已经选择的Ratio
     */
    public void clearSelection() {
        selectedRatio = null;
    }

    @Override
    public int getItemCount() {
        return ratios == null ? 0 : ratios.size();
    }

    public Ratio getRatio(int position) {
        // Returns null only when no list is set; an out-of-range position on a set list throws
        // from List.get.
        return ratios == null ? null : ratios.get(position);
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, int position) {
        Ratio ratio = getRatio(position);
        holder.bindRatio(ratio);

        // onClick reads this tag, and it is rewritten on every bind because a recycled view would
        // otherwise keep an old position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.ratio_list_item, parent, false);
        return new RatioViewHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        selectItem(position);
    }

    private void selectItem(int position) {
        Ratio ratio = getRatio(position);
        if (ratio == null) {
            return;
        }

        // With no remembered selection the flag may come preset in the data, so the first Ratio
        // marked selected is cleared; only that first one is cleared.
        if (selectedRatio == null) {
            for (Ratio r : ratios) {
                if (r.isSelected()) {
                    r.setSelected(false);
                    break;
                }
            }
        } else {
            // Tapping the ratio that is already selected (same id) does nothing: no listener call
            // and no redraw.
            if (selectedRatio.getId() == ratio.getId()) {
                return;
            }
            selectedRatio.setSelected(false);
        }

        ratio.setSelected(true);
        selectedRatio = ratio;

        if (selectListener != null) {
            selectListener.onRatioSelected(position, ratio);
        }
        // Redraws all rows so both the old and the new item repaint their backgrounds.
        notifyDataSetChanged();
    }

    public void setRatios(List<Ratio> ratios) {
        // Keeps the caller's list as given; selectedRatio is not reset here, clearSelection does
        // that.
        this.ratios = ratios;
        notifyDataSetChanged();
    }

    public void setOnRatioSelectListener(OnRatioSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 比例选择接口
     *
     */
    public interface OnRatioSelectListener {
        void onRatioSelected(int position, Ratio ratio);
    }

    /**
     * 比例列表Item的ViewHolder
     *
     */
    public class RatioViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private ImageView iconView;
        private TextView nameView;

        public RatioViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ratio_layout);
            iconView = itemView.findViewById(R.id.icon_view);
            nameView = itemView.findViewById(R.id.name_view);
        }

        /**
         * 绑定比例数据
         *
         */
        public void bindRatio(Ratio ratio) {
            if (ratio == null) {
                return;
            }

            // The cast expects ratio_layout to sit inside a RelativeLayout, and the icon cast
            // below expects a LinearLayout parent; any other parent in the item layout throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.width = ratio.getLayoutWidth();
            layoutParams.height = ratio.getLayoutHeight();
            layout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams iconParams =
                    (LinearLayout.LayoutParams) iconView.getLayoutParams();
            iconParams.width = ratio.getIconWidth();
            iconParams.height = ratio.getIconHeight();
            iconView.setLayoutParams(iconParams);

            if (ratio.hasIcon()) {
                iconView.setImageResource(ratio.getIconResId());
            } else {
                // Clears a recycled view's old icon when this ratio has none.
                iconView.setImageResource(android.R.color.transparent);
            }

            if (ratio.isSelected()) {
                layout.setBackgroundResource(R.color.black_dd_color);
            } else {
              layout.setBackgroundResource(R.color.black_44_color);
            }

            nameView.setText(ratio.getName());
        }
    }
}
