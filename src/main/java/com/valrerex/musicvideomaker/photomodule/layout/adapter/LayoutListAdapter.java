/*
 * Shows a list of Layout entries as tinted vector icons with a lock badge, and handles taps on
 * them. The adapter is the single click listener for every row: onBindViewHolder stores each row's
 * position as its view tag, and onClick reads that tag back. A tap on a locked layout, while the
 * rating unlock flag is false, opens RatingToUnlockDialog. Any other tap goes to selectLayout,
 * which updates the Layout flags, EditorState and the list. Until setLayouts is called,
 * getItemCount returns 0 and no rows are bound.
 */
package com.valrerex.musicvideomaker.photomodule.layout.adapter;

import preferences.AppPreferences;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.valrerex.musicvideomaker.photomodule.layout.bean.Layout;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.collagemaker.R;

import editor.EditorState;
import ads.AdManager;

import java.util.List;

public class LayoutListAdapter extends RecyclerView.Adapter<LayoutListAdapter.LayoutViewHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<Layout> layouts;
    /**
     * Read from preferences at construction and again after an unlock. It controls both the lock
     * badge in bindLayout and the click gate in onClick.
     */
    private boolean isUnlocked;
    /**
     * Null until this adapter selects something, so the first selection clears a layout that was
     * already flagged selected in the list.
     */
    private Layout selectedLayout;

    public LayoutListAdapter(Context context) {
        this.context  = context;
        inflater      = LayoutInflater.from(context);
        isUnlocked    = AppPreferences.getInstance().isRatingUnlocked();
    }

    /**
     * Tapping a layout with the same id as selectedLayout returns early, so no ad is shown and
     * nothing refreshes. Example: selectedLayout has id 3 and the tap is on id 5, so 3 is cleared,
     * 5 is set, and both EditorState values are updated. On a first selection, the loop clears
     * only the first flagged entry it finds and then breaks.
     */
    private void selectLayout(int index) {
        Layout layout = getLayout(index);
        if (layout == null) return;

        if (selectedLayout == null) {
            for (Layout l : layouts) {
                if (l.isSelected()) {
                    l.setSelected(false);
                    break;
                }
            }
        } else if (selectedLayout.getId() != layout.getId()) {
            selectedLayout.setSelected(false);
        } else
            return;

        layout.setSelected(true);
        selectedLayout = layout;
        EditorState.getInstance().setSelectedLayout(layout);
        EditorState.getInstance().setLayoutSelectedPosition(index);

        new AdManager().showAd();

        // Rebinds every row so that both the old and the new icon are retinted.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return layouts == null ? 0 : layouts.size();
    }

    /**
     * Returns null only before setLayouts is called. An index out of range still reaches List.get.
     */
    public Layout getLayout(int index) {
        return (layouts == null) ? null : layouts.get(index);
    }

    @Override
    public void onClick(View view) {
        // Holds the position recorded when this row was last bound.
        int index = (Integer) view.getTag();
        if (getLayout(index).isLocked() && !isUnlocked) {
            RatingToUnlockDialog dialog = new RatingToUnlockDialog(context);
            dialog.setOnUnlockListener(new RatingToUnlockDialog.OnUnlockListener() {
                @Override
                public void onUnlock() {
                    // Re-reads the stored flag so that later clicks and binds use the preference
                    // value.
                    isUnlocked = AppPreferences.getInstance().isRatingUnlocked();
                    // Refresh the list a little later so the lock icons reflect the new state
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 3000);
                }
            });
            dialog.show();
        }
        else
            selectLayout(index);
    }

    @Override
    public void onBindViewHolder(LayoutViewHolder holder, int i) {
        holder.bindLayout(getLayout(i));
        // One listener is shared by all rows, so the position tag is the only way onClick can tell
        // which layout was tapped.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public LayoutViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.layout_list_item, viewGroup, false);
        return new LayoutViewHolder(view);
    }

    public void setLayouts(List<Layout> layouts) {
        this.layouts = layouts;
        notifyDataSetChanged();
    }

    public class LayoutViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private ImageView lockView;

        public LayoutViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
            lockView = itemView.findViewById(R.id.lock_view);
        }

        /**
         * Selected and unselected layouts use different tint color resources, which is why
         * selectLayout refreshes the whole list.
         */
        public void bindLayout(Layout layout) {
            if (layout == null)  return;
            VectorDrawableCompat d = VectorDrawableCompat.create(context.getResources(), layout.getIconResId(), context.getTheme());
            if (layout.isSelected())
                d.setTint(context.getResources().getColor(R.color.black_dd_color));
            else
                d.setTint(context.getResources().getColor(R.color.black_44_color));
            iconView.setImageDrawable(d);

            // The badge shows only for a locked layout while unlocking is off. INVISIBLE hides it
            // but keeps its space in the row.
            if (layout.isLocked()) {
                if (isUnlocked)
                    lockView.setVisibility(View.INVISIBLE);
                else
                    lockView.setVisibility(View.VISIBLE);
            } else
                lockView.setVisibility(View.INVISIBLE);
        }
    }
}
