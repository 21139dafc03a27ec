/*
 * Shows the frames as a list of rows and turns taps on them into frame choices. One adapter is the
 * click listener for every row, and it reads the row position back from the view tag set in
 * onBindViewHolder. A locked pro frame opens a rating dialog instead of being chosen. A frame
 * whose file is available (state 2) is applied: its selected flag moves, EditorState records its
 * position and a SelectFrameEvent is posted. Any other frame becomes the pending selectedFrame in
 * state 3 and goes to the listener. appliedFrame and selectedFrame are separate, so one frame can
 * be shown as applied while another is pending.
 */
package com.valrerex.musicvideomaker.photomodule.frame.adapter;

import preferences.AppPreferences;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.materiallibrary.StoreFrameActivity;
import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.collagemaker.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import editor.EditorState;

import frameapply.SelectFrameEvent;

import selection.StoreSelectionManager;

public class FrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.FrameViewHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;

    private List<Frame> frames;
    private Frame appliedFrame;
    private Frame selectedFrame;
    /**
     * Read from preferences once in the constructor and again only in the unlock callback; both
     * the click gate and the lock icon use it.
     */
    private boolean unlocked;

    private int selectedTextColor;
    private int normalTextColor;

    private OnFrameSelectListener listener;

    public FrameListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        normalTextColor = context.getResources().getColor(R.color.black_55_color);
        selectedTextColor = context.getResources().getColor(R.color.black_dd_color);
        unlocked = AppPreferences.getInstance().isRatingUnlocked();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setFrames is called.
        return frames == null ? 0 : frames.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the adapter position stored in onBindViewHolder; every change ends in
        // notifyDataSetChanged, which rebinds the rows and keeps the tags current.
        int position = (int) v.getTag();
        Frame frame = getItem(position);
        // Same test as the lock icon in bind: a pro frame is gated only while rating is still
        // locked and its unlock type is not 1.
        if (frame.isPro() && !unlocked && frame.getUnlockType() != 1) {
            new RatingToUnlockDialog(context).setOnUnlockListener(new RatingToUnlockDialog.OnUnlockListener() {

                @Override
                public void onUnlock() {
                    // The preference is read again after unlocking, and the redraw is delayed 3000
                    // ms on the main looper so the lock icons disappear once the list is rebound.
                    unlocked = AppPreferences.getInstance().isRatingUnlocked();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 3000);
                }
            }).show();
        } else {
            // When a different frame is tapped while one is pending, a pending frame that is still
            // not available is reset to state 1 and the listener is told it was cleared. Tapping
            // the pending frame itself again does nothing and skips the redraw.
            if (selectedFrame != null) {
                if (!selectedFrame.equals(frame)) {
                    // State 2: the frame file is available
                    if (selectedFrame.getState() != 2) {
                        if (listener != null) {
                            listener.onFrameCleared();
                        }
                        selectedFrame.setState(1);
                    }
                    selectedFrame = null;
                } else {
                    return;
                }
            }
            // For example, tapping a bundled frame (state 2) applies it at once, while tapping a
            // store frame in state 1 marks it state 3 and only informs the listener.
            if (frame.getState() == 2) {
                EditorState.getInstance().setFrameSelectedPosition(position);
                applyFrame(frame);
            } else {
                selectedFrame = frame;
                // State 3: downloading
                selectedFrame.setState(3);
                if (listener != null) {
                    listener.onFrameSelected(selectedFrame);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Callers must pass a position inside the current list; only a null list is guarded here.
     */
    public Frame getItem(int position) {
        return frames == null ? null : frames.get(position);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        Frame frame = getItem(position);
        holder.bind(frame);

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.frame_list_item, parent, false);
        return new FrameViewHolder(v);
    }

    /**
     * Drops the pending frame without changing its state or the applied frame.
     */
    public void resetSelection() {
        selectedFrame = null;
        notifyDataSetChanged();
    }

    /**
     * Lets code outside the list apply a frame; any pending tap selection is discarded first.
     */
    public void selectFrame(Frame frame) {
        selectedFrame = null;
        applyFrame(frame);
        notifyDataSetChanged();
    }

    /**
     * Null is ignored, and re-applying the same id does not post SelectFrameEvent again.
     */
    public void applyFrame(Frame frame) {
        if (frame == null) {
            return;
        }
        // The "add" item opens the frame store
        if (frame.getId() == Integer.MIN_VALUE) {
            StoreSelectionManager.getInstance().clearSelection();
            StoreFrameActivity.start(context);
            return;
        }
        // Applying the frame that is already applied returns early, so no duplicate event is
        // posted and no redraw happens.
        if (appliedFrame != null) {
            if (appliedFrame.getId() != frame.getId()) {
                appliedFrame.setSelected(false);
            } else {
                return;
            }
        } else {
            // Clear the frame that is selected initially.
            for (Frame f : frames) {
                if (f.isSelected()) {
                    f.setSelected(false);
                    break;
                }
            }
        }
        // The flag is set before the event is posted, so rows rebound afterward show the new
        // highlight.
        frame.setSelected(true);
        appliedFrame = frame;
        SelectFrameEvent event = new SelectFrameEvent();
        event.setFrame(frame);
        event.post();
        notifyDataSetChanged();
    }

    public void setOnFrameSelectListener(OnFrameSelectListener listener) {
        this.listener = listener;
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once, so that bind only updates them.
     */
    public class FrameViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private CircularProgressBar progressView;
        private View selectedView;
        private ImageView lockView;
        private TextView nameView;

        public FrameViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon_view);
            progressView = itemView.findViewById(R.id.downloading_view);
            selectedView = itemView.findViewById(R.id.selected_view);
            lockView = itemView.findViewById(R.id.lock_view);
            nameView = itemView.findViewById(R.id.name_view);
        }

        public void bind(Frame frame) {
            // The "none" (MAX_VALUE) and "add" (MIN_VALUE) entries use drawable resources drawn
            // centered. All other frames load their icon path through Glide, cropped to fill the
            // view.
            if (frame.getId() == Integer.MAX_VALUE || frame.getId() == Integer.MIN_VALUE) {
                iconView.setScaleType(ImageView.ScaleType.CENTER);
                iconView.setImageResource(frame.getIconResId());
            } else {
                iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(frame.getIconPath()).into(iconView);
            }

            if (frame.isPro()) {
                if (!unlocked && frame.getUnlockType() != 1) {
                    lockView.setVisibility(View.VISIBLE);
                } else {
                    lockView.setVisibility(View.INVISIBLE);
                }
            } else {
                lockView.setVisibility(View.INVISIBLE);
            }

            // The spinner shows only for state 3, the state a tapped frame without its file is
            // given.
            if (frame.getState() == 3) {
                progressView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.INVISIBLE);
            }

            // Only the selected flag, set by applyFrame, drives the highlight and the darker name
            // color.
            if (frame.isSelected()) {
                selectedView.setVisibility(View.VISIBLE);
                nameView.setTextColor(selectedTextColor);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
                nameView.setTextColor(normalTextColor);
            }

            nameView.setText(frame.getName());
        }
    }

    /**
     * Receives the pending-selection changes from onClick for frames whose file is not available
     * yet.
     */
    public interface OnFrameSelectListener {

        /**
         * Called when a pending frame that never became available is abandoned for another tap.
         */
        void onFrameCleared();

        /**
         * Called after the tapped frame has been put in state 3.
         */
        void onFrameSelected(Frame frame);
    }

}
