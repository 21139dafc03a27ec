/*
 * Supplies the replace page's photo grid: every cell is a square sized from the screen width,
 * position 0 is a fixed camera tile, and later positions show photos loaded with Glide. A tap
 * passes the cell's position straight to the listener, so the listener has to treat 0 as the
 * camera tile; the adapter keeps no selection of its own.
 */
package com.valrerex.musicvideomaker.photomodule.replace.adapter;

import util.ScreenUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.collagemaker.R;

import java.util.List;

/**
 * 图库图片列表适配器
 *
 */
public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder>
        implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<Photo> photos;
    /**
     * Side of each square cell in pixels, fixed at construction.
     */
    private int itemSize;

    private OnPhotoSelectListener selectListener;

    public PhotoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        //一行放4个，共5个间距
        int itemSpacing = (int) context.getResources().getDimension(
                R.dimen.replace_photo_list_item_spacing) * 5;
        // Example: a spacing of 4 px gives 20 px of gaps, so on a 1080 px wide screen each cell is
        // (1080 - 20) / 4 = 265 px; the dimension is cut to whole pixels before it is multiplied.
        itemSize = (ScreenUtils.getScreenWidth() - itemSpacing) / 4;
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    public Photo getPhoto(int position) {
        // Returns null only when no list is set; an out-of-range position on a set list throws
        // from List.get.
        return photos == null ? null : photos.get(position);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        holder.bindPhoto(position);

        // onClick reads this tag, rewritten on every bind so recycled cells report their current
        // position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        onItemClick(position);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.replace_photo_list_item, parent, false);
        return new PhotoViewHolder(view);
    }

    private void onItemClick(int position) {
        if (selectListener != null) {
            selectListener.onPhotoSelected(position);
        }
    }

    public void setPhotos(List<Photo> list) {
        this.photos = list;
        notifyDataSetChanged();
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 图库照片列表Item的ViewHolder
     *
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            photoView = itemView.findViewById(R.id.photo_view);
            // Done once per holder since every cell is the same square; the cast needs root_layout
            // to be the view the RecyclerView holds directly.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            rootLayout.setLayoutParams(layoutParams);
        }

        public void bindPhoto(int position) {
            Photo photo = getPhoto(position);
            // Position 0 is drawn as the camera tile whatever sits at index 0 of the list; the
            // photo fetched for it is not shown.
            if (position == 0) {
                // CENTER keeps the camera drawable at its own size on the grey fill instead of
                // cropping it.
                photoView.setScaleType(ImageView.ScaleType.CENTER);
                photoView.setImageResource(R.drawable.add_replace_camera);
                photoView.setBackgroundColor(context.getResources()
                        .getColor(R.color.black_33_color));
                return;
            }

            // Resets the scale type a recycled camera tile may still have; photos are cropped to
            // fill the square.
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.bumptech.glide.Glide.with(context)
                    .load(photo.getPath())
                    .into(photoView);

            // Transparent clears the camera tile's grey background.
            photoView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 照片选择接口
     *
     */
    public interface OnPhotoSelectListener {
        void onPhotoSelected(int position);
    }
}
