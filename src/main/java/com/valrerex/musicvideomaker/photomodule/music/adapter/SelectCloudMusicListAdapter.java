/*
 * Shows a RecyclerView list of downloadable music tracks, each row with a Glide-loaded rounded
 * preview, a name and icons chosen from the track's download and play states. The host fills the
 * list with setMusics and receives user actions through a CloudMusicActionListener set with
 * setListener; with no listener set, every click is ignored. Each bind tags the row and its icons
 * with the adapter position. Every click handler reads that tag back and resolves the track
 * through getMusic at click time.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;
import com.sunfire.collagemaker.R;

import java.io.File;
import java.util.List;

public class SelectCloudMusicListAdapter extends RecyclerView.Adapter<SelectCloudMusicListAdapter.CloudMusicViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private List<Music> musics;
    private CloudMusicActionListener listener;

    public SelectCloudMusicListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list, as before setMusics is first called, counts as zero rows, so nothing is
        // bound.
        return musics == null ? 0 : musics.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CloudMusicViewHolder holder, int position) {
        holder.bind(position);
        // Rewritten on every bind because a recycled holder moves to a new position, and onClick
        // reads this tag to find the tapped track.
        holder.itemView.setTag(position);
        // The adapter itself is the shared row click listener, so no new listener object is made
        // per row.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            int position = (int) view.getTag();
            Music music = getMusic(position);
            // A tapped row is selected only when a file already exists at the track's path.
            // Otherwise the track is reset to not downloaded (state 1) and passed to onDownload
            // instead.
            if (new File(music.getPath()).exists()) {
                listener.onSelect(music);
            } else {
                music.setDownloadState(1);
                listener.onDownload(music);
            }
        }
    }

    @NonNull
    @Override
    public CloudMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.select_cloud_music_list_item, parent, false);
        return new CloudMusicViewHolder(view);
    }

    public Music getMusic(int position){
        // Returns null when no list is set; otherwise List.get throws for a position outside the
        // list.
        return musics == null ? null : musics.get(position);
    }


    public void setListener(CloudMusicActionListener listener) {
        this.listener = listener;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
        // The full refresh rebinds every visible row, which also rewrites the position tags used
        // by the click handlers.
        notifyDataSetChanged();
    }


    /**
     * Callbacks for the row and icon actions, each given the track at the tapped position; the
     * adapter never changes play state itself.
     */
    public interface CloudMusicActionListener {

        void onPlay(Music music);

        void onDownload(Music music);

        void onPause(Music music);

        void onSelect(Music music);
    }

    public class CloudMusicViewHolder extends RecyclerView.ViewHolder {

        private ImageView previewView;
        private TextView nameView;
        private ImageView playView;
        private FrameLayout downloadingView;
        private ImageView playingView;
        private ImageView downloadView;


        public CloudMusicViewHolder(@NonNull View itemView) {
            super(itemView);
            previewView = itemView.findViewById(R.id.preview_view);
            nameView = itemView.findViewById(R.id.name_view);
            downloadView = itemView.findViewById(R.id.download_view);
            downloadingView = itemView.findViewById(R.id.downloading_view);
            playView = itemView.findViewById(R.id.play_view);
            playingView = itemView.findViewById(R.id.playing_view);
        }

        public void bind(int position) {
            // The position is stored on each icon so the handlers below look up the track when
            // clicked rather than holding the one bound now.
            downloadView.setTag(position);
            playView.setTag(position);
            playingView.setTag(position);

            Music music = getMusic(position);

            // Glide shows the bundled placeholder until the preview loads, then center-crops it
            // and rounds its corners by 2 dp converted to pixels.
            Glide.with(context)
                    .load(music.getPreview())
                    .placeholder(R.drawable.music_preview)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPx(2.0f))))
                    .into(previewView);

            nameView.setText(music.getName());

            // download state 2 = downloaded, 3 = downloading; play state 2 = playing
            if(music.getDownloadState() == 2){
                downloadView.setVisibility(View.INVISIBLE);
                downloadingView.setVisibility(View.INVISIBLE);

                if (music.getPlayState() == 2) {
                    playView.setVisibility(View.INVISIBLE);
                    playingView.setVisibility(View.VISIBLE);
                    getPlayingDrawable().start();
                } else {
                    playView.setVisibility(View.VISIBLE);
                    playingView.setVisibility(View.INVISIBLE);
                    // Stopping here halts an animation that a recycled holder may still be running
                    // from its previous row.
                    getPlayingDrawable().stop();
                }
            }else{
                playView.setVisibility(View.INVISIBLE);
                playingView.setVisibility(View.INVISIBLE);
                if(music.getDownloadState() == 3){
                    downloadView.setVisibility(View.INVISIBLE);
                    downloadingView.setVisibility(View.VISIBLE);
                }else{
                    downloadView.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.INVISIBLE);
                }
            }


            // Listeners are recreated on every bind; each reads its view's position tag at click
            // time and does nothing when no listener is set.
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = (int) view.getTag();
                        Music music = getMusic(position);
                        listener.onDownload(music);
                    }
                }
            });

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
