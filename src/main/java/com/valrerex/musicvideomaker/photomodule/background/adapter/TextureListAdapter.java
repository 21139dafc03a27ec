/*
 * Holds a list of texture strings and one selected string. Glide loads each string as given, and a
 * row shows its selected view only when its string equals the selection. Any change to the list or
 * to the selection redraws every row. A tap sets the mark first and then calls the listener, which
 * therefore has to be set before the first tap.
 */
package com.valrerex.musicvideomaker.photomodule.background.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sunfire.collagemaker.R;

import java.util.List;

/**
 * Texture images of the background panel (asset URIs or file paths); the selected one is marked
 * and a tap hands the path to the listener.
 */
public class TextureListAdapter extends RecyclerView.Adapter<TextureListAdapter.TextureViewHolder>
        implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    private List<String> textures;
    /**
     * Compared with equals, so if a path appears twice in the list, both rows are marked.
     */
    private String selectedTexture;
    private OnTextureSelectedListener listener;

    public TextureListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setTextures(List<String> textures) {
        this.textures = textures;
        // The selection is kept when the list is replaced; a path no longer in the list simply
        // marks no row.
        notifyDataSetChanged();
    }

    /**
     * Marks the given path; null marks none.
     */
    public void setSelectedTexture(String texture) {
        selectedTexture = texture;
        notifyDataSetChanged();
    }

    public void setOnTextureSelectedListener(OnTextureSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return textures == null ? 0 : textures.size();
    }

    @Override
    public TextureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextureViewHolder(inflater.inflate(R.layout.background_texture_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TextureViewHolder holder, int position) {
        String texture = textures.get(position);
        Glide.with(context).load(texture).centerCrop().into(holder.iconView);
        // INVISIBLE rather than GONE keeps the marker's space, so a row's layout is the same
        // whether or not it is marked.
        holder.selectedView.setVisibility(texture.equals(selectedTexture) ? View.VISIBLE : View.INVISIBLE);
        // The position is stored as the tag so the shared onClick can find the row's texture.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String texture = textures.get((int) v.getTag());
        // Marks the tapped row before the listener runs, so the listener sees the mark already
        // set.
        setSelectedTexture(texture);
        listener.onTextureSelected(texture);
    }

    public class TextureViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final View selectedView;

        public TextureViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
            selectedView = itemView.findViewById(R.id.selected_view);
        }
    }

    public interface OnTextureSelectedListener {

        void onTextureSelected(String texture);
    }
}
