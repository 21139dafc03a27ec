/*
 * Shows a RecyclerView list of music tracks already on the device, each row with a Glide-loaded
 * rounded preview, a name and a play or playing icon. The host fills the list with setMusics and
 * gets play, pause and select actions through a LocalMusicActionListener; with no listener set,
 * clicks do nothing. Every bind tags the row and both icons with the adapter position. Each click
 * handler reads that tag and resolves the track through getMusic when clicked.
 */
package com.valrerex.musicvideomaker.photomodule.music.adapter;

import com.bumptech.glide.load.MultiTransformation;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import util.ScreenUtils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;
import com.sunfire.collagemaker.R;

import java.util.List;

public class SelectLocalMusicListAdapter extends RecyclerView.Adapter<SelectLocalMusicListAdapter.LocalMusicViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private List<Music> musics;
    private LocalMusicActionListener listener;

    public SelectLocalMusicListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return musics == null ? 0 : musics.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LocalMusicViewHolder holder, int position) {
        holder.bind(position);
        // Refreshed on each bind so onClick can map the tapped row back to its current track.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tapped track is passed to onSelect directly, with no check that its file exists
            // and no change to its download state.
            int position = (int) view.getTag();
            Music music = getMusic(position);
            listener.onSelect(music);
        }
    }

    @NonNull
    @Override
    public LocalMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocalMusicViewHolder(inflater.inflate(R.layout.select_local_music_list_item, parent, false));
    }

    public Music getMusic(int position){
        // Returns null when no list is set; a position outside the list makes List.get throw.
        return musics == null ? null : musics.get(position);
    }


    public void setListener(LocalMusicActionListener listener) {
        this.listener = listener;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
        // The full refresh rebinds every visible row and so rewrites all position tags.
        notifyDataSetChanged();
    }


    public interface LocalMusicActionListener {

        void onPlay(Music music);

        void onPause(Music music);

        void onSelect(Music music);
    }

    public class LocalMusicViewHolder extends RecyclerView.ViewHolder {

        private ImageView previewView;
        private TextView nameView;
        private ImageView playView;
        private ImageView playingView;


        public LocalMusicViewHolder(@NonNull View itemView) {
            super(itemView);
            previewView = itemView.findViewById(R.id.preview_view);
            nameView = itemView.findViewById(R.id.name_view);
            playView = itemView.findViewById(R.id.play_view);
            playingView = itemView.findViewById(R.id.playing_view);
        }

        public void bind(int position) {
            // Tags let the click handlers below find the track at click time instead of the one
            // bound now.
            playView.setTag(position);
            playingView.setTag(position);

            Music music = getMusic(position);

            Glide.with(context)
                    .load(music.getPreview())
                    .placeholder(R.drawable.music_preview)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPx(2.0f))))
                    .into(previewView);

            nameView.setText(music.getName());

            // play state 1 = stopped, 2 = playing
            switch (music.getPlayState()){
                case 2:
                    playView.setVisibility(View.INVISIBLE);
                    playingView.setVisibility(View.VISIBLE);
                    getPlayingDrawable().start();
                    break;
                case 1:
                    playView.setVisibility(View.VISIBLE);
                    playingView.setVisibility(View.INVISIBLE);
                    // Stopping on state 1 halts an animation a recycled holder may still be
                    // running.
                    getPlayingDrawable().stop();
                    break;
            }


            // Recreated on every bind; each handler reads its view's position tag and does nothing
            // when no listener is set.
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = (int) v.getTag();
                        Music music = getMusic(position);
                        listener.onPlay(music);
                    }
                }
            });

            playingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = (int) v.getTag();
                        Music music = getMusic(position);
                        listener.onPause(music);
                    }
                }
            });
        }

        AnimationDrawable getPlayingDrawable(){
            // The cast requires playing_view's drawable to be an AnimationDrawable, otherwise it
            // throws ClassCastException.
            return (AnimationDrawable) playingView.getDrawable();
        }
    }

}
