/*
 * Shows a mixed list of date headers and photos in a RecyclerView, choosing view type 1 or 2 from
 * the runtime class of each Serializable item and binding it through the matching holder. When the
 * layout manager is a GridLayoutManager, a span lookup makes headers wider than photo cells. Every
 * photo cell gets the same height, computed once from the screen width in the constructor. Tapping
 * a cell opens the photo, and tapping its more icon opens a MoreDialog that receives the launcher
 * passed in here, so system delete prompts report back through that launcher.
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

import androidx.activity.result.IntentSenderRequest;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.mystudio.OpenPhotoActivity;
import com.valrerex.musicvideomaker.mystudio.bean.Date;
import com.valrerex.musicvideomaker.mystudio.bean.Photo;
import com.valrerex.musicvideomaker.mystudio.view.MoreDialog;
import com.sunfire.collagemaker.R;

import java.io.Serializable;
import java.util.List;

public class PhotoTemplateResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout rootLayout;
        private ImageView previewView;
        private TextView timeView;
        private ImageView moreView;
        public PhotoViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            // photoHeight is already set here because the outer constructor computes it before any
            // holder can be created, and every photo cell gets the same height whatever its image.
            layoutParams.height = photoHeight;
            rootLayout.setLayoutParams(layoutParams);

            previewView = itemView.findViewById(R.id.preview_view);
            timeView = itemView.findViewById(R.id.time_view);
            moreView = itemView.findViewById(R.id.more_view);
        }

        public void bind(Photo photo) {
            // The Photo is stored as the view's tag so onClick can read back whichever item this
            // recycled holder was bound to last.
            rootLayout.setTag(photo);
            rootLayout.setOnClickListener(this);

            // Loads the file at the photo's path with a center crop, so images of any aspect ratio
            // fill the fixed-height cell.
            com.bumptech.glide.Glide.with(activity)
                    .load(photo.getPath())
                    .transform(new MultiTransformation<>(new CenterCrop()))
                    .into(previewView);

            timeView.setText(photo.getFormattedTime());

            moreView.setTag(photo);
            moreView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both clickable views carry the same Photo tag, and the id alone decides between
            // opening it and showing the action menu; other ids are ignored.
            switch (v.getId()) {
                case R.id.root_layout: {
                    Photo data = (Photo) v.getTag();
                    openPhoto(data);
                    break;
                }
                case R.id.more_view: {
                    Photo data = (Photo) v.getTag();
                    showMoreDialog(data);
                    break;
                }
            }
        }

        private void showMoreDialog(Photo photo) {
            // 3 = photo media type
            MoreDialog dialog = new MoreDialog(activity, intentSenderLauncher, 3, photo.getPath());
            dialog.show();
        }
        private void openPhoto(Photo photo) {
            OpenPhotoActivity.start(activity, photo.getPath());
        }
    }

    private Activity activity;
    private androidx.activity.result.ActivityResultLauncher<IntentSenderRequest> intentSenderLauncher;
    private LayoutInflater inflater;

    /**
     * Each element must be a Date or a Photo, because getItemViewType throws for anything else.
     */
    private List<Serializable> items;

    private int photoHeight = 0;

    public PhotoTemplateResultListAdapter(Activity activity, androidx.activity.result.ActivityResultLauncher<IntentSenderRequest> intentSenderLauncher) {
        this.activity = activity;
        this.intentSenderLauncher = intentSenderLauncher;
        inflater = LayoutInflater.from(activity);

        // Half of what remains after removing two 20dp side margins and a 15dp gap. For example,
        // with a 1080px screen where 20dp is 60px and 15dp is 45px, (1080 - 120 - 45) / 2 = 457
        // after integer division.
        photoHeight = ((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20.0F) * 2) - ScreenUtils.dpToPx(15.0F)) / 2;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the view asks for no positions.
        return items == null ? 0 : items.size();
    }

    // View types: 1 = date header, 2 = photo
    @Override
    public int getItemViewType(int position) {
        Serializable data = getItem(position);
        if (data instanceof Date) {
            return 1;
        } else if (data instanceof Photo){
            return 2;
        } else {
            throw new RuntimeException();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout manager must already be set when the adapter is attached. With none, or with
        // a non-grid one, no span lookup is installed.
        if (!(layoutManager instanceof GridLayoutManager)) return;
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = getItemViewType(position);
                // Headers ask for two spans and photos for one, so in a two-column grid a header
                // takes a full row.
                return itemViewType == 1 ? 2 : 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the same view
        // type, so the cast of the item matches.
        if (holder instanceof DateViewHolder) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.bind((Date) getItem(position));
        } else if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            photoViewHolder.bind((Photo) getItem(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.my_studio_date, parent, false);
                return new DateViewHolder(view);
            }
            case 2: {
                View view = inflater.inflate(R.layout.photo_template_result_photo, parent, false);
                return new PhotoViewHolder(view);
            }
            default:
                throw new RuntimeException();
        }
    }

    public Serializable getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public void setItems(List<Serializable> items) {
        // The list is kept by reference and the whole view is redrawn. Later changes made to the
        // list are not announced to the view until setItems is called again.
        this.items = items;
        notifyDataSetChanged();
    }
}
