/*
 * Shows a list of StoreStickerDetails in a RecyclerView. setDetails swaps in a new list and
 * redraws the grid. onBindViewHolder loads each entry's image URL through Glide into the image
 * view that its holder looked up when it was created.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetails;

import java.util.List;

/**
 * The grid of a sticker pack's stickers on its details screen, one image per cell.
 */
public class StoreStickerDetailsListAdapter extends RecyclerView.Adapter<StoreStickerDetailsListAdapter.StickerViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<StoreStickerDetails> details;

    public StoreStickerDetailsListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setDetails(List<StoreStickerDetails> details) {
        // The list is kept by reference rather than copied. notifyDataSetChanged redraws every
        // cell, because no finer-grained change information is passed.
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setDetails runs, or after it is given null, the grid has no cells, so
        // onBindViewHolder never indexes a null list.
        return details == null ? 0 : details.size();
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot set to false applies the item's layout params
        // without attaching the view, since RecyclerView adds the view itself.
        return new StickerViewHolder(inflater.inflate(R.layout.store_sticker_details_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // Glide.with(activity) ties the request to the activity's lifecycle. Loading into a
        // recycled view replaces the request left over from that cell's previous position.
        Glide.with(activity).load(details.get(position).getImageUrl()).into(holder.iconView);
    }

    /**
     * One sticker cell.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder and reused on every bind.
            iconView = itemView.findViewById(R.id.icon_view);
        }
    }
}
