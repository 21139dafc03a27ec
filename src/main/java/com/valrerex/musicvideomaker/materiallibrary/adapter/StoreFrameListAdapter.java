/*
 * Shows store frames as a grid of cells, each with an icon and a badge whose look depends on
 * membership, the frame's free flag and its numeric state. Taps on a cell or its badge go through
 * handleFrameClick: a rating gate first, then either using a frame in state 2, downloading it, or
 * offering a rewarded ad for a locked frame. The adapter holds shared state for one download at a
 * time (downloadingFrame, fileDownloader) and one ad request (rewardedFrame, rewardPending). Ad
 * callbacks drive a loading dialog, and a finished ad stores a ten-minute free window for the
 * frame in preferences.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import ads.RewardedAdManager;

import util.ScreenUtils;

import util.NetworkUtils;

import utils.LogUtils;

import preferences.AppPreferences;

import membership.MembershipUtils;

import files.FileUtils;

import selection.StoreSelectionManager;

import event.DownloadStoreFrameSuccessEvent;

import event.StartUseStoreFrameEvent;

import picker.PickerSettings;

import download.FileDownloader;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.common.view.CommonDialog;
import com.valrerex.musicvideomaker.common.view.LoadingDialog;
import com.valrerex.musicvideomaker.materiallibrary.StoreFrameActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrameAll;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.collagemaker.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click listener for every cell and the cancel listener of its loading
 * dialog. It is also the rewarded-ad listener, registered in showRewardedAd and cleared when the
 * ad request ends.
 */
public class StoreFrameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener, DialogInterface.OnCancelListener, RewardedAdManager.RewardedAdListener {
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * A null list means zero items; the adapter keeps the caller's reference rather than a copy.
     */
    private List<StoreFrameAll> frameAlls;

    /**
     * The download in flight. It is set in startDownload and set back to null on cancel, failure
     * or success.
     */
    private FileDownloader fileDownloader;
    /**
     * The frame being downloaded, held in state 3 while set; starting another frame's download
     * first resets this one.
     */
    private StoreFrame downloadingFrame;
    /**
     * The frame picked for the current ad. It is kept after the ad ends, so onRewardedFinish and
     * onRewardedAdOpened can still reach it.
     */
    private StoreFrame rewardedFrame;
    /**
     * True from the ad request until the ad is shown, fails to load or the dialog is cancelled;
     * the loading callbacks check it before showing the dialog or the ad.
     */
    private boolean rewardPending;

    private LoadingDialog loadingDialog;
    private int itemHeight;
    private int useLayoutWidth;

    public StoreFrameListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Half the width left after 20 dp margins on both sides and a 15 dp gap. Example: width
        // 1080 px at 3x density gives (1080 - 120 - 45) / 2 = 457 px.
        itemHeight = (ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dpToPx(20.0F) - ScreenUtils.dpToPx(15.0F)) / 2;

        Paint textPaint = new Paint();
        textPaint.setTextSize(ScreenUtils.sp2px(11.0F));
        float textWidth = textPaint.measureText(activity.getString(R.string.store_free));
        // The badge is wide enough for the "free" label measured at 11 sp, plus 44 dp for its icon
        // and padding.
        useLayoutWidth = (int) (ScreenUtils.dpToPx(44.0F) + textWidth);

        loadingDialog = new LoadingDialog(activity);
        // Cancelling the loading dialog runs onCancel, which drops the pending ad request.
        loadingDialog.setOnCancelListener(this);
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout rootLayout;
        private ImageView iconView;
        private RelativeLayout freeUseLayout;
        private LinearLayout freeLayout;
        private ImageView videoView;
        private TextView useView;
        private CircularProgressBar downloadingView;

        /**
         * The cell and the badge both call back into the adapter. The frame each one stands for
         * comes from the tag set in bindFrame.
         */
        public FrameViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(StoreFrameListAdapter.this);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.height = itemHeight;
            rootLayout.setLayoutParams(layoutParams);

            iconView = itemView.findViewById(R.id.icon_view);

            freeUseLayout = itemView.findViewById(R.id.free_use_layout);
            freeUseLayout.setOnClickListener(StoreFrameListAdapter.this);

            FrameLayout.LayoutParams freeUseParams = (FrameLayout.LayoutParams) freeUseLayout.getLayoutParams();
            freeUseParams.width = useLayoutWidth;
            freeUseLayout.setLayoutParams(freeUseParams);

            freeLayout = itemView.findViewById(R.id.free_layout);
            videoView = itemView.findViewById(R.id.video_view);
            useView = itemView.findViewById(R.id.use_view);
            downloadingView = itemView.findViewById(R.id.downloading_view);
        }

        /**
         * Holders are recycled, so every branch below sets every status view and the background. A
         * branch that skipped one would leave the look of the last frame bound there.
         */
        public void bindFrame(StoreFrame frame) {
            rootLayout.setTag(frame);
            freeUseLayout.setTag(frame);

            Glide.with(activity)
                    .load(frame.getIconUrl())
                    .transform(new MultiTransformation<>(new CenterCrop()))
                    .into(iconView);

            // Members see no video marker, and the free flag is ignored: state 2 shows the use
            // label, state 3 the spinner, and any other state the free label.
            if (MembershipUtils.isPro()) {
                videoView.setVisibility(View.GONE);
                if (frame.getState() == 2) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    freeLayout.setVisibility(View.INVISIBLE);
                    useView.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.GONE);
                } else {
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (frame.getState() == 3) {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                    } else {
                        freeLayout.setVisibility(View.VISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.GONE);
                    }
                }
            } else {
                // For a frame marked free, the use badge shows whether or not it is downloaded;
                // only state 3 replaces it with the spinner.
                videoView.setVisibility(View.VISIBLE);
                if (frame.isFree()) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    if (frame.getState() == 3) {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                    } else {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.VISIBLE);
                        downloadingView.setVisibility(View.GONE);
                    }
                } else {
                    // A locked frame shows the free label, or the spinner while in state 3.
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (frame.getState() == 3) {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                    } else {
                        freeLayout.setVisibility(View.VISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Replaces the list and redraws every item.
     */
    public void setFrames(List<StoreFrameAll> frameAlls) {
        this.frameAlls = frameAlls;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return frameAlls == null ? 0 : frameAlls.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        if (object instanceof StoreFrame) {
            return 1;
        }
        throw new RuntimeException();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Each position takes one span, so the grid's span count alone sets the number of columns.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FrameViewHolder) {
            FrameViewHolder viewHolder = (FrameViewHolder) holder;
            Object object = getItem(position);
            if (object instanceof StoreFrame) {
                viewHolder.bindFrame((StoreFrame) object);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.store_frame_list_item, parent, false);
            return new FrameViewHolder(view);
        }
        throw new RuntimeException();
    }

    /**
     * Returns null while no list is set; with a list, a position outside it throws from List.get.
     */
    public StoreFrameAll getItem(int position) {
        return frameAlls == null ? null : frameAlls.get(position);
    }

    /**
     * Only starts the ad request. The rest runs through callbacks: loading shows the dialog,
     * loaded shows the ad, opened starts the download, and reward or failure marks the frame free.
     */
    private void showRewardedAd(StoreFrame frame) {
        Log.i("myc", "showRewardedAd.");
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        rewardPending = true;
        rewardedFrame = frame;
        RewardedAdManager.getInstance().setListener(this);
        RewardedAdManager.getInstance().loadAd();
    }

    private void showLoadingDialog() {
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Needs downloadingFrame to be set; without a network or a frame it goes straight to the
     * failure path. The file is saved under the frame's id, and the listener sends the result to
     * onDownloadSuccess or onDownloadFailed.
     */
    private void startDownload() {
        Log.i("myc", "startDownload.");
        if (!NetworkUtils.isNetworkAvailable()) {
            onDownloadFailed();
            return;
        }

        if (downloadingFrame == null) {
            onDownloadFailed();
            return;
        }

        // Stops any earlier downloader, so only one is referenced at a time.
        cancelDownload();

        String url = downloadingFrame.getDownloadUrl();
        String path = FileUtils.getFrameFilePath(downloadingFrame.getId(), "frame.png");

        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + path);

        fileDownloader = new FileDownloader(url, path, new FileDownloader.DownloadListener() {
            @Override
            public void onFailure() {
                onDownloadFailed();
            }

            @Override
            public void onSuccess(String path) {
                onDownloadSuccess(path);
            }
        });
        fileDownloader.start();
    }

    /**
     * A tap on the frame already downloading is ignored. Switching frames cancels the old download
     * and resets its state to 1, unless it already reached 2. A frame already in state 2 is not
     * fetched again, but the list still refreshes.
     */
    private void startFrameDownload(StoreFrame frame) {
        Log.i("myc", "startStoreFrameDownload.");
        if (downloadingFrame != null) {
            if (downloadingFrame.equals(frame)) {
                return;
            }
            cancelDownload();
            if (downloadingFrame.getState() != 2) {
                downloadingFrame.setState(1);
            }
            downloadingFrame = null;
        }
        if (frame.getState() != 2) {
            downloadingFrame = frame;
            downloadingFrame.setState(3);
            startDownload();
        }
        notifyDataSetChanged();
    }

    /**
     * Selects the frame first. If the store screen is active, an event is posted for it; otherwise
     * the picker mode is set before the photo picker opens.
     */
    private void startUse(StoreFrame frame) {
        Log.i("myc", "startUse.");
        StoreSelectionManager.getInstance().selectFrame(frame);
        if (StoreFrameActivity.isActive) {
            new StartUseStoreFrameEvent().post();
        } else {
            PickerSettings.getInstance().setMode(1);
            PickPhotosActivity.start(activity);
        }
    }

    /**
     * Clears only the downloader; downloadingFrame and its state are left for the caller to reset.
     */
    private void cancelDownload() {
        Log.i("myc", "cancelDownload.");
        if (fileDownloader != null) {
            fileDownloader.cancel();
            fileDownloader = null;
        }
    }

    private void hideLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * A badge tap behaves the same as a cell tap.
     */
    private void onFreeUseClick(StoreFrame frame) {
        handleFrameClick(frame);
    }

    /**
     * Grants a ten-minute free window. Example: at time T the expiry becomes T + 600000 ms.
     */
    private void onRewardedFinish() {
        Log.i("myc", "onRewardedFinish, rewardedStoreFrame: " + rewardedFrame);
        if (rewardedFrame != null) {
            // the frame stays free for ten minutes
            rewardedFrame.setFreeExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);

            // The stored JSON list is parsed, any entry equal to this frame is removed, and the
            // frame is appended, so it appears once with its new expiry. Example: stored [A, B],
            // reward B gives [A, B]; reward C gives [A, B, C].
            List<StoreFrame> freeStoreFrames = new ArrayList<>();
            String freeFrameListStr = AppPreferences.getInstance().getFreeStoreFrames();
            if (!TextUtils.isEmpty(freeFrameListStr)) {
                List<StoreFrame> frames = new Gson().fromJson(freeFrameListStr, new TypeToken<List<StoreFrame>>(){}.getType());
                if (frames != null && frames.size() > 0) {
                    int index = frames.indexOf(rewardedFrame);
                    if (index > -1) {
                        frames.remove(index);
                    }
                    freeStoreFrames.addAll(frames);
                }
            }
            freeStoreFrames.add(rewardedFrame);
            Log.i("myc", "freeStoreFrames: " + new Gson().toJson(freeStoreFrames));
            AppPreferences.getInstance().setFreeStoreFrames(new Gson().toJson(freeStoreFrames));
            // Marking the frame free makes the next bind show the use badge, and the next tap
            // downloads or uses it without the ad prompt.
            rewardedFrame.setFree(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Undoes the download: the path is cleared and the state reset to 1 unless it reached 2. The
     * toast shows a network error when offline and a generic download error otherwise.
     */
    private void onDownloadFailed() {
        Log.i("myc", "onDownloadFailed.");
        fileDownloader = null;

        if (downloadingFrame != null && downloadingFrame.getState() != 2) {
            downloadingFrame.setPath("");
            downloadingFrame.setState(1);
        }
        downloadingFrame = null;

        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        }

        notifyDataSetChanged();
    }

    /**
     * Stores the file path and moves the frame to state 2.
     */
    private void onDownloadSuccess(String path) {
        Log.i("myc", "onStoreFrameDownloadSuccess, path: " + path);
        fileDownloader = null;

        if (downloadingFrame != null) {
            downloadingFrame.setPath(path);
            downloadingFrame.setState(2);
        }

        // For members, the downloaded frame also gets the ten-minute entry in the same preferences
        // list, using the same remove-then-append steps as onRewardedFinish.
        if (MembershipUtils.isPro()) {
            downloadingFrame.setFreeExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);

            List<StoreFrame> freeStoreFrames = new ArrayList<>();
            String freeFrameListStr = AppPreferences.getInstance().getFreeStoreFrames();
            if (!TextUtils.isEmpty(freeFrameListStr)) {
                List<StoreFrame> frames = new Gson().fromJson(freeFrameListStr, new TypeToken<List<StoreFrame>>(){}.getType());
                if (frames != null && frames.size() > 0) {
                    int index = frames.indexOf(downloadingFrame);
                    if (index > -1) {
                        frames.remove(index);
                    }
                    freeStoreFrames.addAll(frames);
                }
            }
            freeStoreFrames.add(downloadingFrame);
            Log.i("myc", "freeStoreFrames: " + new Gson().toJson(freeStoreFrames));
            AppPreferences.getInstance().setFreeStoreFrames(new Gson().toJson(freeStoreFrames));
        }

        // Selection and the success event come before downloadingFrame is cleared, since both use
        // it.
        StoreSelectionManager.getInstance().selectFrame(downloadingFrame);
        new DownloadStoreFrameSuccessEvent().post();
        downloadingFrame = null;
        notifyDataSetChanged();
    }

    /**
     * Returns true when the rating dialog was shown, which stops the tap there.
     */
    private boolean showRatingIfNeeded() {
        if (!AppPreferences.getInstance().isRatingUnlocked()) {
            new RatingToUnlockDialog(activity).show();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.free_use_layout:
                onFreeUseClick((StoreFrame) v.getTag());
                break;

            case R.id.root_layout:
                handleFrameClick((StoreFrame) v.getTag());
                break;

            default:
                break;
        }
    }

    /**
     * Members and frames marked free take the same path: use when in state 2, download otherwise.
     * A locked frame gets a prompt whose OK starts the ad request.
     */
    private void handleFrameClick(final StoreFrame frame) {
        if (showRatingIfNeeded()) {
            return;
        }
        if (MembershipUtils.isPro()) {
            if (frame.getState() == 2) {
                startUse(frame);
            } else {
                startFrameDownload(frame);
            }
        } else if (frame.isFree()) {
            if (frame.getState() == 2) {
                startUse(frame);
            } else {
                startFrameDownload(frame);
            }
        } else {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setMessage(R.string.store_watching_video_for_freely).setOnOkListener(new CommonDialog.OnOkListener() {
                @Override
                public void onOk() {
                    showRewardedAd(frame);
                }
            }).show();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.i("myc", "onCancel.");
        rewardPending = false;
        RewardedAdManager.getInstance().clearListener();
    }

    @Override
    public void onRewardedAdLoading() {
        hideLoadingDialog();
        Log.i("myc", "onRewardedAdLoading: " + rewardPending);
        if (rewardPending) {
            showLoadingDialog();
        }
    }

    @Override
    public void onRewardedAdLoaded() {
        hideLoadingDialog();
        Log.i("myc", "onRewardedAdLoaded: " + rewardPending);
        if (rewardPending) {
            rewardPending = false;
            RewardedAdManager.getInstance().show(activity);
        }
    }

    @Override
    public void onRewardedAdOpened() {
        Log.i("myc", "onRewardedAdOpened.");
        if (rewardedFrame != null) {
            startFrameDownload(rewardedFrame);
        }
    }

    @Override
    public void onRewardedAdFailedToLoad() {
        Log.i("myc", "onRewardedAdFailedToLoad.");
        rewardPending = false;
        hideLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        onRewardedFinish();
    }

    @Override
    public void onRewardedAdFailedToShow() {
        Log.i("myc", "onRewardedAdFailedToShow.");
        hideLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        onRewardedFinish();
    }

    @Override
    public void onUserEarnedReward() {
        Log.i("myc", "onUserEarnedReward.");
        hideLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        onRewardedFinish();
    }

    @Override
    public void onRewardedAdClosed() {
        Log.i("myc", "onRewardedAdClosed.");
        hideLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
    }
}
