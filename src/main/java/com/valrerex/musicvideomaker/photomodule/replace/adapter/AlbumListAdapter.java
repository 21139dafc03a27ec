/*
 * Lists photo albums, each row showing a cover image loaded with Glide, the album name and its
 * photo count. Rows carry their position as a view tag, and a tap reports that position to the
 * listener, which decides what choosing an album means; the adapter keeps no selection of its own.
 */
package com.valrerex.musicvideomaker.photomodule.replace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.sunfire.collagemaker.R;

import java.util.List;

/**
 * 图库专辑列表适配器
 *
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder>
        implements View.OnClickListener {

    /**
     * Kept for Glide, which ties each cover load to this context.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<Album> albums;

    private OnAlbumSelectListener selectListener;

    public AlbumListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    public Album getAlbum(int position) {
        // Returns null only when no list is set; an out-of-range position on a set list throws
        // from List.get.
        return albums == null ? null : albums.get(position);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        Album album = getAlbum(position);
        holder.bindAlbum(album);

        // onClick reads this tag, rewritten on every bind so recycled rows report their current
        // position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.replace_album_list_item, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (selectListener != null) {
            // Reads the position stored at bind time; with no listener the tap is ignored.
            selectListener.onAlbumSelected((Integer) v.getTag());
        }
    }

    public void setAlbums(List<Album> list) {
        // The list is kept as given, so later changes to it show only after another notify.
        this.albums = list;
        notifyDataSetChanged();
    }

    public void setOnAlbumSelectListener(OnAlbumSelectListener listener) {
        selectListener = listener;
    }


    /**
     * 照片专辑点击接口
     *
     */
    public interface OnAlbumSelectListener {
        void onAlbumSelected(int position);
    }

    /**
     * 图库专辑列表Item的ViewHolder
     *
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;
        TextView nameView;
        TextView countView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_view);
            nameView = itemView.findViewById(R.id.name_view);
            countView = itemView.findViewById(R.id.count_view);
        }

        public void bindAlbum(Album album) {
            com.bumptech.glide.Glide.with(context)
                    .load(album.getCoverPath())
                    .into(photoView);
            nameView.setText(album.getName());
            // Converted to text because an int passed straight to setText is taken as a string
            // resource id.
            countView.setText(String.valueOf(album.getCount()));
        }
    }
}
