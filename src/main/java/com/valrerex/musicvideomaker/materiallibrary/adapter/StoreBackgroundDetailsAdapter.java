/*
 * Shows a store background's detail list in a RecyclerView, with position 0 as a full-width cover
 * header and every later position as a square thumbnail. The constructor computes both sizes once
 * from the screen width. setDetails swaps in the list and refreshes it. getItemViewType picks the
 * header type only for position 0, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the entry to that holder, which loads its image URL with Glide,
 * center-cropped. The header's full-row span is installed only when the adapter is attached to a
 * RecyclerView that uses a GridLayoutManager.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import util.ScreenUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetails;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetailsHeader;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetailsItem;
import com.sunfire.collagemaker.R;

import java.util.List;

public class StoreBackgroundDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<StoreBackgroundDetails> details;

    /**
     * Cover height in pixels, fixed at construction, so a later screen-width change is not picked
     * up.
     */
    private int headerHeight;
    /**
     * Side length in pixels of each square thumbnail, also fixed at construction.
     */
    private int itemSize;

    public StoreBackgroundDetailsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Content width minus 20 dp margins on each side, scaled by 0.48. For example, on a 1080
        // px screen where 20 dp is 60 px: (1080 - 120) * 0.48 = 460.8, truncated to 460.
        this.headerHeight = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20) * 2) * 0.48f);
        // Splits the width left after 20 dp outer margins and two 30 dp gaps into three columns.
        // For example, with 20 dp at 60 px and 30 dp at 90 px: (1080 - 120 - 180) / 3 = 260.
        this.itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20) * 2 - ScreenUtils.dpToPx(30) * 2) / 3;
    }

    /**
     * Keeps the caller's list by reference, and a null list shows nothing, so the caller must call
     * this again after changing the list.
     */
    public void setDetails(List<StoreBackgroundDetails> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // With any other layout manager no span lookup is set, so the header takes a single cell
        // like the items.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            // The header spans the full row of three columns.
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (viewType == 1) {
                        return 3;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, not on the entry's class. Whatever entry is first is
        // bound by the header holder, and each holder's bind skips an entry of the wrong class,
        // leaving its view untouched.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.store_background_details_list_header, parent, false);
            return new HeaderViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.store_background_details_list_item, parent, false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            StoreBackgroundDetails model = getItem(position);
            vh.bind(model);
        } else {
            ItemViewHolder vh = (ItemViewHolder) holder;
            StoreBackgroundDetails model = getItem(position);
            vh.bind(model);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding or getItem call happens before setDetails.
        return details == null ? 0 : details.size();
    }

    /**
     * Holds the cover image, resized to headerHeight once, when the holder is created.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.cover_view);
            // The cast requires cover_view's parent in the header layout to be a FrameLayout.
            // Otherwise it throws ClassCastException.
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) coverView.getLayoutParams();
            fl.height = headerHeight;
            coverView.setLayoutParams(fl);
        }

        public void bind(StoreBackgroundDetails detail) {
            if (detail instanceof StoreBackgroundDetailsHeader) {
                StoreBackgroundDetailsHeader header = (StoreBackgroundDetailsHeader) detail;
                // Loads through the adapter's context, so the request follows that context's
                // lifecycle.
                Glide.with(context)
                        .load(header.getCoverUrl())
                        .transform(new MultiTransformation<>(new CenterCrop()))
                        .into(coverView);
            }
        }

    }

    /**
     * Holds one thumbnail whose view is made itemSize square once, when the holder is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon_view);
            // The cast requires icon_view's parent in the item layout to be a FrameLayout.
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            fl.width = itemSize;
            fl.height = itemSize;
            iconView.setLayoutParams(fl);
        }

        public void bind(StoreBackgroundDetails item) {
            if (item instanceof StoreBackgroundDetailsItem) {
                StoreBackgroundDetailsItem i = (StoreBackgroundDetailsItem) item;
                Glide.with(context)
                        .load(i.getImageUrl())
                        .transform(new MultiTransformation<>(new CenterCrop()))
                        .into(iconView);
            }
        }
    }

    public StoreBackgroundDetails getItem(int position) {
        // Returns null with no list. An out-of-range position throws from List.get.
        return details == null ? null : details.get(position);
    }

}
