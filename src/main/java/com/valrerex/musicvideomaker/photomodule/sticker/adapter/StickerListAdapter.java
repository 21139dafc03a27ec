/*
 * Displays one sticker category as a grid of thumbnails, each sized to the width and height the
 * category carries. The constructor copies that size once, so every holder shares it. setStickers
 * swaps in the list and redraws. onBindViewHolder loads each sticker's path with Glide and tags
 * the row with its position, so the adapter-wide onClick can report the tapped index to the
 * registered listener.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Sticker;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;
import com.sunfire.collagemaker.R;

import java.util.List;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.StickerViewHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<Sticker> stickers;
    private OnStickerClickListener listener;
    /**
     * Pixel size applied to every thumbnail; StickerCategoryProvider sets both to 90dp converted
     * to pixels.
     */
    private int thumbWidth;
    private int thumbHeight;

    public StickerListAdapter(Context context, StickerCategory category) {
        this.context = context;
        this.thumbWidth = category.getWidth();
        this.thumbHeight = category.getHeight();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return stickers == null ? 0 : stickers.size();
    }

    public Sticker getItem(int position) {
        return stickers == null ? null : stickers.get(position);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag was set in onBindViewHolder; when no listener is registered, the tap is
            // dropped.
            int position = (int) view.getTag();
            listener.onStickerClick(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        holder.bind(getItem(position));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sticker_list_item, parent, false);
        return new StickerViewHolder(view);
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
        this.notifyDataSetChanged();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sticker_view);
            //动态修改大小
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) imageView.getLayoutParams();
            params.width = thumbWidth;
            params.height = thumbHeight;
            imageView.setLayoutParams(params);
        }

        public void bind(Sticker sticker) {
            Glide.with(context)
                    .load(sticker.getPath())
                    .into(imageView);
        }
    }

    public interface OnStickerClickListener {
        void onStickerClick(int position);
    }
}
