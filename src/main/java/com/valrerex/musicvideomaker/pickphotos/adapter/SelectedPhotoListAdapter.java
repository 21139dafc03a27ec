/*
 * Shows the chosen photos from the list PhotoSelection hands out, read once when the adapter is
 * built, and edits that list in place: a drop reorders it and the remove mark shortens it. Stable
 * ids from each Photo's hash let the drag manager follow an item while positions shift. Each
 * holder loads its thumbnail with Glide on bind and sends a tap either to a full-screen preview or
 * to a removal.
 */
package com.valrerex.musicvideomaker.pickphotos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.PhotoActivity;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

import event.PhotoUnselectedEvent;
import photoselection.PhotoSelection;

/**
 * The strip of chosen photos, in the order the editor gets them (PhotoSelection's list). A long
 * press drags a photo to another place, a tap previews it full screen, the remove mark unselects
 * it.
 */
public class SelectedPhotoListAdapter extends RecyclerView.Adapter<SelectedPhotoListAdapter.ViewHolder>
        implements DraggableItemAdapter<SelectedPhotoListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Read once at construction and never reassigned, so every later move or removal here applies
     * to the list obtained then.
     */
    private final List<Photo> photos = PhotoSelection.getInstance().getPhotos();

    public SelectedPhotoListAdapter(Context context) {
        this.context = context;
        // The drag manager tells the items apart by their ids
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        // Photo.hashCode is the path's hash, so the id belongs to the photo rather than to its row
        // and stays the same after a move.
        return photos.get(position).hashCode();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.selected_photo_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // centerCrop fills the thumbnail by cutting the photo's longer side instead of leaving
        // bars.
        Glide.with(context).load(photos.get(position).getPath()).centerCrop().into(holder.photoView);
    }

    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
        return null;
    }

    /**
     * Called on drop; the drag manager moves the item on screen itself.
     */
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Removing first shifts the later items left, then inserting at toPosition places the
        // photo there: moving index 0 to 2 in [A, B, C, D] gives [B, C, A, D].
        photos.add(toPosition, photos.remove(fromPosition));
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    /**
     * One chosen photo with its remove mark.
     */
    public class ViewHolder extends AbstractDraggableItemViewHolder implements View.OnClickListener {

        final ImageView photoView;

        ViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_view);
            photoView.setOnClickListener(this);
            itemView.findViewById(R.id.remove_view).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION (-1) when the holder no longer maps to a row,
            // as during a removal; using that value would read index -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v.getId() == R.id.remove_view) {
                // The list shrinks before notifyItemRemoved, so the count the RecyclerView reads
                // afterwards already matches, and the event goes out only once the photo is gone.
                photos.remove(position);
                notifyItemRemoved(position);
                new PhotoUnselectedEvent().post();
            } else {
                PhotoActivity.start(context, photos.get(position));
            }
        }
    }
}
