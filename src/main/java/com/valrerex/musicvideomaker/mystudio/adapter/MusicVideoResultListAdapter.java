/*
 * Grid adapter for music-video results that mixes date headers and video tiles in one flat list of
 * Serializable items. getItemViewType picks the row kind from the item's class, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then casts the item back to
 * fill that layout, and the span lookup installed in onAttachedToRecyclerView makes headers span
 * two columns. Tapping a video tile opens OpenVideoActivity, and its more icon opens a MoreDialog
 * built with the shared launcher. Nothing shows until setItems is called, since the count is zero
 * while the list is null.
 */
package com.valrerex.musicvideomaker.mystudio.adapter;

import com.bumptech.glide.load.MultiTransformation;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import util.ScreenUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.mystudio.OpenVideoActivity;
import com.valrerex.musicvideomaker.mystudio.bean.Date;
import com.valrerex.musicvideomaker.mystudio.bean.Video;
import com.valrerex.musicvideomaker.mystudio.view.MoreDialog;
import com.sunfire.collagemaker.R;

import java.io.Serializable;
import java.util.List;

public class MusicVideoResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DATE = 1;
    private static final int TYPE_VIDEO = 2;

    private Activity activity;
    private LayoutInflater inflater;
    private List<Serializable> items;
    /**
     * Height in pixels given to every video tile, computed once in the constructor.
     */
    private int itemHeight;

    private ActivityResultLauncher<IntentSenderRequest> launcher;

    public MusicVideoResultListAdapter(Activity activity,
                                       ActivityResultLauncher<IntentSenderRequest> launcher) {
        this.activity = activity;
        this.launcher = launcher;
        inflater = LayoutInflater.from(activity);

        int pageMargin = ScreenUtils.dpToPx(20.0F);
        int spacing = ScreenUtils.dpToPx(15.0F);

        int screenWidth = ScreenUtils.getScreenWidth();
        // Half of the screen width left after two page margins and one gap between columns.
        // Example: if dpToPx returned 40 and 30 on a 1080-pixel-wide screen, the height is (1080 -
        // 80 - 30) / 2 = 485; integer division drops any odd pixel.
        itemHeight = (screenWidth - pageMargin * 2 - spacing) / 2;
    }

    /**
     * Returns null when no list has been set; a position outside the list throws from List.get.
     */
    public Serializable getItem(int position) {
        if (items == null) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        Serializable item = getItem(position);
        if (item instanceof Date) {
            return TYPE_DATE;
        } else if (item instanceof Video) {
            return TYPE_VIDEO;
        } else {
            throw new RuntimeException();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The span lookup is installed only for a GridLayoutManager that is already set when the
        // adapter is attached; other managers keep their default spans.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager)manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Date headers get span 2, a full row when the grid has two columns, while
                    // each video takes a single cell.
                    int viewType = getItemViewType(position);
                    if (viewType == TYPE_DATE) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than on the view type; the item cast holds because
        // onCreateViewHolder built the holder from this same item's type.
        if (holder instanceof MusicVideoResultListAdapter.DateViewHolder) {
            MusicVideoResultListAdapter.DateViewHolder viewHolder = (DateViewHolder)holder;
            viewHolder.bind((Date)getItem(position));
        } else if (holder instanceof MusicVideoResultListAdapter.VideoViewHolder) {
            MusicVideoResultListAdapter.VideoViewHolder viewHolder = (VideoViewHolder)holder;
            viewHolder.bind((Video)getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATE) {
            View view = inflater.inflate(R.layout.my_studio_date, parent, false);
            return new MusicVideoResultListAdapter.DateViewHolder(view);
        } else if (viewType == TYPE_VIDEO) {
            View view = inflater.inflate(R.layout.music_video_result_video, parent, false);
            return new MusicVideoResultListAdapter.VideoViewHolder(view);
        } else {
            throw new RuntimeException();
        }
    }

    public void setItems(List<Serializable> items) {
        // Keeps the given list itself rather than a copy, and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;

        public DateViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.date_view);
        }

        public void bind(Date date) {
            dateView.setText(date.getFormattedDate());
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout rootLayout;
        private ImageView previewView;
        private TextView timeView;
        private ImageView moreView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            // The cast requires root_layout to sit inside a FrameLayout; the height is set once
            // per holder and kept across every later bind.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.height = itemHeight;
            rootLayout.setLayoutParams(params);

            previewView = itemView.findViewById(R.id.preview_view);
            timeView = itemView.findViewById(R.id.time_view);
            moreView = itemView.findViewById(R.id.more_view);
        }

        private void showMoreDialog(Video video) {
            new MoreDialog(activity, launcher, 4, video.getPath()).show();
        }

        private void openVideo(Video video) {
            OpenVideoActivity.start(activity, video.getPath());
        }

        public void bind(Video video) {
            // The video is stored in each clickable view's tag because holders are recycled;
            // onClick reads the tag back, so it acts on the video most recently bound.
            rootLayout.setTag(video);
            rootLayout.setOnClickListener(this);

            // Loads the preview from the file path with a center crop, so the image fills the tile
            // and the overflow is trimmed.
            Glide.with(activity)
                    .load(video.getPath())
                    .transform(new MultiTransformation<>(new CenterCrop()))
                    .into(previewView);

            timeView.setText(video.getFormattedTime());

            moreView.setTag(video);
            moreView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // One listener serves both views and tells them apart by id; a click from any other
            // view does nothing.
            int id = v.getId();
            if (id == R.id.more_view) {
                showMoreDialog((Video)v.getTag());
            } else if (id == R.id.root_layout) {
                openVideo((Video)v.getTag());
            }
        }
    }
}
