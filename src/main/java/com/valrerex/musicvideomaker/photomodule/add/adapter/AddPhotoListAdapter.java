/*
 * Shows a list of photos as centre-cropped thumbnails loaded with Glide and reports a tapped photo
 * through OnPhotoClickListener. setPhotos replaces the list and redraws every row. Each bound row
 * stores its position as its view tag, so the one shared onClick can look the photo up again. The
 * listener has to be set before the first tap, since onClick calls it directly.
 */
package com.valrerex.musicvideomaker.photomodule.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

/**
 * Photo thumbnails of the add panel; a tap hands the photo to the listener.
 */
public class AddPhotoListAdapter extends RecyclerView.Adapter<AddPhotoListAdapter.PhotoViewHolder>
        implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference as given; null until setPhotos is called, and counted as empty until then.
     */
    private List<Photo> photos;
    private OnPhotoClickListener listener;

    public AddPhotoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding and clicks cannot happen before setPhotos.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.add_photo_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Glide.with(context).load(photos.get(position).getPath()).centerCrop().into(holder.photoView);
        // The tag is the adapter position at bind time; onClick reads it back as an Integer to
        // find the photo.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Looks the photo up in the current list, so the result depends on the list set by the
        // latest setPhotos.
        listener.onPhotoClick(photos.get((int) v.getTag()));
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_view);
        }
    }

    public interface OnPhotoClickListener {

        void onPhotoClick(Photo photo);
    }
}
