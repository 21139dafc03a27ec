/*
 * Shows a RecyclerView list of photo filters, and handles taps on the rows. Each row previews its
 * filter on the editor's currently selected photo, or on a bundled preview image. Every row uses
 * the adapter itself as click listener and finds its Filter through the position stored as the
 * view tag. Tapping a pro filter while the rating unlock is off opens an unlock dialog. Any other
 * tap goes to selectFilter, which moves the selected flag, posts a SelectFilterEvent and redraws
 * all rows; the filter list itself is accepted once, through setFilters.
 */
package com.valrerex.musicvideomaker.photomodule.filter.adapter;

import com.bumptech.glide.load.MultiTransformation;

import editor.EditorState;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import Q5.SelectFilterEvent;

import preferences.AppPreferences;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.filter.bean.Filter;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.collagemaker.R;

import f8.FilterSource;

import java.util.List;

import w5.FilterTransformation;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.ViewHolder>
        implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<Filter> filters;
    /**
     * Tracked choice from selectFilter. Rows draw the flags on the Filter objects, and this
     * reference only lets the next selection clear the old flag without a scan. It is null before
     * any selection and after clearSelection or resetSelection.
     */
    private Filter selectedFilter;
    private Context context;
    private Resources resources;

    /**
     * Read at construction and read again only in the dialog's onUnlock callback.
     */
    private boolean unlocked;

    public FilterListAdapter(Context context) {
        super();
        this.context = context;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
        unlocked = AppPreferences.getInstance().isRatingUnlocked();
    }

    /**
     * Null only when no list is set; an out-of-range index throws from List.get.
     */
    private Filter getFilter(int index) {
        if (filters == null) {
            return null;
        } else {
            return filters.get(index);
        }
    }

    /**
     * Choosing the filter already tracked, compared by id, returns early with no event and no
     * redraw. Otherwise the old flag is cleared, and this filter is flagged, tracked and
     * announced, and every row is rebound.
     */
    private void selectFilter(Filter filter) {
        if (filter == null) {
            return;
        }
        if (selectedFilter == null) {
            // No tracked selection yet: clear the first filter flagged as selected
            for (Filter tmpFilter: filters) {
                if (tmpFilter.isSelected()) {
                    tmpFilter.setSelected(false);
                    break;
                }
            }
        } else {
            if (selectedFilter.getId() == filter.getId()) {
                return;
            } else {
                selectedFilter.setSelected(false);
            }
        }
        filter.setSelected(true);
        selectedFilter = filter;
        new SelectFilterEvent(filter).post();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    @Override
    public void onClick(View v) {
        Filter filter = getFilter((int) v.getTag());
        if (filter.isPro() && !unlocked) {
            new RatingToUnlockDialog(context)
                    .setOnUnlockListener(new RatingToUnlockDialog.OnUnlockListener() {
                        @Override
                        public void onUnlock() {
                            unlocked = AppPreferences.getInstance().isRatingUnlocked();
                            // Rows are redrawn 3000 ms later on the main thread, so lock icons
                            // vanish only then. The tapped filter is not selected on this path.
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            FilterListAdapter.this.notifyDataSetChanged();
                                        }
                                    }, 3000);
                        }
                    })
                    .show();
        } else {
            selectFilter(filter);
        }
    }

    /**
     * There is no notifyDataSetChanged here, so rows keep the old highlight until their next bind.
     */
    public void clearSelection() {
        if (selectedFilter != null) {
            selectedFilter.setSelected(false);
            selectedFilter = null;
        }
    }

    /**
     * The filter's selected flag stays set, so after the rebind the old row still draws as
     * selected. The next selectFilter then takes the scan branch that clears it.
     */
    public void resetSelection() {
        selectedFilter = null;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Filter filter = getFilter(position);
        holder.bind(filter);
        // The position tag lets the one adapter-wide onClick map a tapped row back to its Filter.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.filter_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps only the first non-empty list. Null or empty input is ignored, and once a list is held
     * later calls return; for example, a list of 3 followed by a list of 5 leaves the 3.
     */
    public void setFilters(List<Filter> filters) {
        if (filters == null || filters.size() <= 0) {
            return;
        }
        if (this.filters != null && this.filters.size() > 0) {
            return;
        }
        this.filters = filters;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private View selectedView;
        private ImageView lockView;
        private TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
            selectedView = itemView.findViewById(R.id.selected_view);
            lockView = itemView.findViewById(R.id.lock_view);
            nameView = itemView.findViewById(R.id.name_view);
        }

        public void bind(Filter filter) {
            FilterSource source = filter.getEffect().getSource();
            // MultiTransformation applies its parts in order: first the filter transformation,
            // which is given the id as a string, then CenterCrop.
            FilterTransformation filterTransformation = new FilterTransformation(
                    MusicVideoMakerApplication.getInstance(), source, String.valueOf(filter.getId()));
            CenterCrop transformation = new CenterCrop();
            MultiTransformation<Bitmap> transform =
                    new MultiTransformation<>(filterTransformation, transformation);

            // The editor's selected photo is the preview only when the index is at least 0, falls
            // inside the photo list and names a non-null photo. Otherwise filter_preview is used;
            // for example, index 2 with two photos falls back to it.
            int index = EditorState.getInstance().getSelectedIndex();
            int previewResId = R.drawable.filter_preview;
            if (index < 0) {
                Glide.with(context)
                        .load(previewResId)
                        .transform(transform)
                        .into(iconView);
            } else {
                List<Photo> photos = EditorState.getInstance().getPhotos();
                if (photos == null || photos.size() <= index) {
                    Glide.with(context)
                            .load(previewResId)
                            .transform(transform)
                            .into(iconView);
                } else {
                    Photo photo = photos.get(index);
                    if (photo == null) {
                        Glide.with(context)
                                .load(previewResId)
                                .transform(transform)
                                .into(iconView);
                    } else {
                        Glide.with(context)
                                .load(photo.getPath())
                                .transform(transform)
                                .into(iconView);
                    }
                }
            }

            // The lock shows only for pro filters while unlocked is false; INVISIBLE keeps its
            // space in the row.
            if (filter.isPro()) {
                if (unlocked) {
                    lockView.setVisibility(View.INVISIBLE);
                } else {
                    lockView.setVisibility(View.VISIBLE);
                }
            } else {
                lockView.setVisibility(View.INVISIBLE);
            }

            nameView.setText(filter.getName());
            if (filter.isSelected()) {
                nameView.setTextColor(resources.getColor(R.color.black_dd_color));
                selectedView.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(resources.getColor(R.color.black_55_color));
                selectedView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
