/*
 * Lists store backgrounds in a RecyclerView and carries each one from a tap through to use. A tap
 * on the card opens its details screen. A tap on the free/use button does one of three things: it
 * applies a background that is already downloaded, starts a download, or, for a non-pro user whose
 * background's use() is false, offers a rewarded ad that records a free-use end time ten minutes
 * ahead. Only one download runs at a time: pendingBackground and downloadTask track it,
 * FileDownloader fetches a zip, ZipManager extracts it, and on success the background is selected
 * and an event is posted. Each background's status changes along this flow, and bind reads it to
 * choose which label, spinner or icon is visible.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import ads.RewardedAdManager;

import download.FileDownloader;

import com.bumptech.glide.load.MultiTransformation;

import picker.PickerSettings;

import membership.MembershipUtils;

import preferences.AppPreferences;
import utils.LogUtils;
import util.NetworkUtils;
import util.ScreenUtils;

import selection.StoreSelectionManager;

import files.FileUtils;

import event.BackgroundDownloadedEvent;
import storeevents.StartUseStoreBackgroundEvent;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.common.view.CommonDialog;
import com.valrerex.musicvideomaker.common.view.LoadingDialog;
import com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundDetailsActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAll;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.collagemaker.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One adapter instance is the click listener for every row, the cancel listener for its loading
 * dialog and the listener for the rewarded ad manager, so all of these callbacks share the fields
 * below.
 */
public class StoreBackgroundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, DialogInterface.OnCancelListener, RewardedAdManager.RewardedAdListener {

    private Activity hostActivity;
    private LayoutInflater inflater;
    private List<StoreBackgroundAll> allBackgrounds;

    /**
     * Both sizes are computed once in the constructor and applied by every view holder.
     */
    private int coverHeight;
    private int freeButtonWidth;

    /**
     * The single background whose download or unzip is in progress, or null. Status resets and
     * stale unzip results are checked against it.
     */
    private StoreBackground pendingBackground;
    /**
     * Handle of the running zip download, kept so it can be cancelled. It is cleared on success or
     * on cancel.
     */
    private FileDownloader downloadTask;



    private Handler mainHandler;
    private LoadingDialog loadingDialog;
    /**
     * True from showRewardedAd until the ad is shown, fails to load or the loading dialog is
     * cancelled. Load callbacks show the dialog or the ad only while it holds.
     */
    private boolean waitingForRewardedAd;
    /**
     * Background the rewarded ad was requested for. It is downloaded when the ad opens and granted
     * free use in onRewardedFinish.
     */
    private StoreBackground rewardedBackground;



    public StoreBackgroundListAdapter(Activity activity) {
        hostActivity = activity;
        this.inflater = LayoutInflater.from(hostActivity);
        // Row height is 48% of the screen width left after 20 dp on each side. For example, a 1080
        // px wide screen at 3x density gives (1080 - 2*60) * 0.48 = 460.8, truncated to 460 px.
        coverHeight = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20)*2) * 0.48f);

        // The button width fits the localized free label: its text width at 12 sp plus 56 dp. For
        // example, a 40 px label at 3x density gives 168 + 40 = 208 px.
        final Paint textPaint = new Paint();
        textPaint.setTextSize(ScreenUtils.sp2px(12));
        float width = textPaint.measureText(activity.getString(R.string.store_free));
        freeButtonWidth = (int) (ScreenUtils.dpToPx(56) + width);

        // Handler on the main looper, used only to delay deleting the downloaded archive.
        mainHandler = new Handler(Looper.getMainLooper());
        loadingDialog = new LoadingDialog(activity);
        // Cancelling the loading dialog abandons the pending ad request through onCancel.
        loadingDialog.setOnCancelListener(this);
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty, so getItem is never reached with a
        // null list.
        return null == allBackgrounds ? 0 : allBackgrounds.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a StoreBackground. Any other StoreBackgroundAll subtype throws, so
        // view type 1 is the only one onCreateViewHolder accepts.
        if (getItem(position) instanceof StoreBackground) {
            return 1;
        }
        throw new RuntimeException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View view = inflater.inflate(R.layout.store_background_list_item, parent, false);
            return new StoreBackgroundViewHolder(view);
        } else {
            throw new RuntimeException();
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof StoreBackgroundViewHolder) {
            StoreBackgroundViewHolder storeBackgroundViewHolder = (StoreBackgroundViewHolder) holder;
            StoreBackgroundAll storeBackgroundAll = getItem(position);
            // Items that are not a StoreBackground are skipped here, though getItemViewType would
            // already have thrown for them.
            if (storeBackgroundAll instanceof StoreBackground) {
                storeBackgroundViewHolder.bind((StoreBackground) storeBackgroundAll);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both clickable views carry their StoreBackground as a tag set in bind, so the handler
        // reads the row data from the view rather than from a position.
        switch (v.getId()) {
            case R.id.root_layout:
                onRootClicked((StoreBackground) v.getTag());
                break;
            case R.id.free_use_layout:
                onFreeUseClicked((StoreBackground) v.getTag());
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The user dismissed the loading dialog. The wait flag is dropped and the listener
        // detached, so a later load does not pop up an ad; rewardedBackground stays set.
        Log.i("myc", "onCancel.");
        waitingForRewardedAd = false;
        RewardedAdManager.getInstance().clearListener();
    }

    @Override
    public void onRewardedAdLoading() {
        // The dialog is hidden first and shown again only while waiting, so it never stacks and
        // stays down after a cancel.
        hideLoadingDialog();
        Log.i("myc", "onRewardedAdLoading: " + waitingForRewardedAd);
        if (waitingForRewardedAd) {
            showLoadingDialog();
        }
    }

    @Override
    public void onRewardedAdLoaded() {
        hideLoadingDialog();
        Log.i("myc", "onRewardedAdLoaded: " + waitingForRewardedAd);
        // The ad is shown only if the user is still waiting. Clearing the flag first keeps a
        // repeated load callback from showing it twice.
        if (waitingForRewardedAd) {
            waitingForRewardedAd = false;
            RewardedAdManager.getInstance().show(hostActivity);
        }
    }

    @Override
    public void onRewardedAdFailedToLoad() {
        Log.i("myc", "onRewardedAdFailedToLoad.");
        // A load failure still runs onRewardedFinish, so the background gets its free window
        // without an ad.
        waitingForRewardedAd = false;
        hideLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        onRewardedFinish();
    }

    @Override
    public void onRewardedAdOpened() {
        Log.i("myc", "onRewardedAdOpened.");
        // The download starts as soon as the ad opens, alongside the ad, rather than after the
        // reward.
        if (null != rewardedBackground) {
            startStoreBackgroundDownload(rewardedBackground);
        }
    }

    @Override
    public void onRewardedAdFailedToShow() {
        Log.i("myc", "onRewardedAdFailedToShow.");
        hideLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        // As with a failed load, a failed show still grants the free window.
        onRewardedFinish();
    }

    @Override
    public void onRewardedAdClosed() {
        Log.i("myc", "onRewardedAdClosed.");
        hideLoadingDialog();
        // Closing only tidies up. The free window comes from onUserEarnedReward or the failure
        // paths, not from here.
        RewardedAdManager.getInstance().clearListener();
    }

    @Override
    public void onUserEarnedReward() {
        Log.i("myc", "onUserEarnedReward.");
        hideLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        // Earning the reward triggers onRewardedFinish, which records the free window and marks
        // the background usable.
        onRewardedFinish();
    }

    private void onRootClicked(StoreBackground storeBackground) {
        Log.i("myc", "onRootClicked.");
        // Any running download is cancelled and its status reset before the details screen opens.
        cancelStoreBackgroundDownload();
        StoreBackgroundDetailsActivity.start(hostActivity, storeBackground);
    }

    private void onFreeUseClicked(final StoreBackground storeBackground) {
        Log.i("myc", "onFreeUseClicked.");
        // rating
        if (showRatingToUnlockIfNeeded()) {
            return;
        }
        // Pro users and backgrounds whose use() is true follow the same path. The background is
        // applied at once when its status is 2 (the value onDownloadSuccess sets); otherwise it is
        // downloaded.
        final boolean isPro = MembershipUtils.isPro();
        Log.i("myc", "isPro: " + isPro);
        if (isPro) {
            // 高档会员
            Log.i("myc", "storeBackground.getStatus():" + storeBackground.getStatus());
            if (storeBackground.getStatus() == 2) {
                applyBackground(storeBackground);
            } else {
                startStoreBackgroundDownload(storeBackground);
            }
        } else {
            Log.i("myc", "storeBackground.use(): " + storeBackground.use());
            if (storeBackground.use()) {
                Log.i("myc", "storeBackground.getStatus():" + storeBackground.getStatus());
                if (storeBackground.getStatus() == 2) {
                    applyBackground(storeBackground);
                } else {
                    startStoreBackgroundDownload(storeBackground);
                }
            } else {
                // Without access, a confirmation dialog is shown, and only its OK button starts
                // the rewarded ad flow.
                new CommonDialog(hostActivity)
                        .setMessage(R.string.store_watching_video_for_freely)
                        .setOnOkListener(new CommonDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                showRewardedAd(storeBackground);
                            }
                        }).show();
            }
        }
    }
    /**
     * Replaces the whole list and redraws every row. The list is held by reference, not copied.
     */
    public void setAllBackgrounds(List<StoreBackgroundAll> backgrounds) {
        this.allBackgrounds = backgrounds;
        notifyDataSetChanged();
    }
    public StoreBackgroundAll getItem(int position) {
        return null == allBackgrounds ? null : allBackgrounds.get(position);
    }

    private void startStoreBackgroundDownload(StoreBackground storeBackground) {
        Log.i("myc", "startStoreBackgroundDownload.");
        // A second tap on the background already downloading is ignored. A tap on another
        // background cancels the first one and puts its status back to 1 unless it already reached
        // 2.
        if (null != pendingBackground) {
            if (pendingBackground.equals(storeBackground)) {
                return;
            } else {
                cancelDownload();
                if (pendingBackground.getStatus() != 2) {
                    pendingBackground.setStatus(1);
                }
                pendingBackground = null;
            }
        }

        // pendingBackground must be set before deleteBackgroundFiles, which clears that
        // background's folder so an old extraction does not mix with the new one. Status 3 makes
        // bind show the spinner. A background already at status 2 only triggers a redraw.
        if (storeBackground.getStatus() != 2) {
            pendingBackground = storeBackground;
            storeBackground.setStatus(3);
            deleteBackgroundFiles();
            startDownload();
        }
        notifyDataSetChanged();
    }

    private void applyBackground(StoreBackground storeBackground) {
        // The selection is stored first so that whichever screen reacts can read it from
        // StoreSelectionManager.
        StoreSelectionManager.getInstance().setStoreBackground(storeBackground);
        // When the static StoreBackgroundActivity.isActive flag is set, the choice is announced by
        // an event. Otherwise the picker mode is set to 1 and the photo picker is opened.
        if (StoreBackgroundActivity.isActive) {
            new StartUseStoreBackgroundEvent().post();
        } else {
            PickerSettings.getInstance().setMode(1);
            PickPhotosActivity.start(hostActivity);

        }
    }

    /**
     * Stops only the network task. Callers reset pendingBackground and its status themselves.
     */
    private void cancelDownload() {
        Log.i("myc", "cancelDownload.");
        if (null != downloadTask) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    private void cancelStoreBackgroundDownload() {
        Log.i("myc", "cancelStoreBackgroundDownload.");
        // Does nothing, not even a redraw, when no download is pending.
        if (null != pendingBackground) {
            cancelDownload();
            if (pendingBackground.getStatus() != 2) {
                pendingBackground.setStatus(1);
            }
            pendingBackground = null;
            notifyDataSetChanged();
        }
    }

    private void deleteBackgroundFiles() {
        if (null != pendingBackground) {
            final String dirPath = FileUtils.getBackgroundDir(pendingBackground.getId());
            File dir = new File(dirPath);
            deleteRecursively(dir);
        }
    }

    /**
     * Works depth-first: children are removed before their folder, since File.delete only removes
     * empty directories. It returns false for a path that does not exist, and the caller ignores
     * the result.
     */
    private boolean deleteRecursively(File file) {
        if (file.exists() == false) {
            return false;
        } else {
            if (file.isFile()) {
                return file.delete();
            } else {
                File files[] = file.listFiles();
                for (File f : files) {
                    deleteRecursively(f);
                }
                return file.delete();
            }
        }
    }

    private boolean showRatingToUnlockIfNeeded() {
        // Until rating has unlocked the store, every free-use tap opens the rating dialog and
        // stops there.
        if (false == AppPreferences.getInstance().isRatingUnlocked()) {

            new RatingToUnlockDialog(hostActivity).show();
            return true;
        } else {
            return false;
        }
    }

    private void showRewardedAd(StoreBackground storeBackground) {
        Log.i("myc", "showRewardedAd.");
        // Without a network the request is refused with a toast and no state changes.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag and the target are set before loadAd so that callbacks arising from it see
        // them.
        waitingForRewardedAd = true;
        rewardedBackground = storeBackground;
        RewardedAdManager.getInstance().setListener(this);
        RewardedAdManager.getInstance().loadAd();
    }

    private void onRewardedFinish() {
        Log.i("myc", "onRewardedFinish, rewardedStoreBackground: " + rewardedBackground);
        if (null != rewardedBackground) {
            // The free window ends ten minutes from now: 10 * 60 * 1000 = 600000 ms.
            rewardedBackground.setFreeUseEndTime(System.currentTimeMillis() + 10 * 60 * 1000);
            // The stored JSON list is read, the first entry equal to this background by
            // StoreBackground.equals is removed, and the background is appended with its new end
            // time. Earning the reward again therefore replaces the old entry rather than adding a
            // second one.
            List<StoreBackground> freeStoreBackgrounds = new ArrayList<>();
            final String freeStoreBackgroundsContent = AppPreferences.getInstance().getFreeStoreBackgrounds();
            if (false == TextUtils.isEmpty(freeStoreBackgroundsContent)) {
                List<StoreBackground> freeStoreBackgroundsTemp = new Gson().fromJson(freeStoreBackgroundsContent, new TypeToken<List<StoreBackground>>() {
                }.getType());
                if (null != freeStoreBackgroundsTemp && freeStoreBackgroundsTemp.size() > 0) {
                    int index = freeStoreBackgroundsTemp.indexOf(rewardedBackground);
                    if (index > -1) {
                        freeStoreBackgroundsTemp.remove(index);
                    }
                    freeStoreBackgrounds.addAll(freeStoreBackgroundsTemp);
                }
            }
            freeStoreBackgrounds.add(rewardedBackground);
            Log.i("myc", "freeStoreBackgrounds: " + new Gson().toJson(freeStoreBackgrounds));
            AppPreferences.getInstance().setFreeStoreBackgrounds(new Gson().toJson(freeStoreBackgrounds));
            // setUse(true) makes bind and onFreeUseClicked treat the background as usable at once,
            // and the redraw below shows it.
            rewardedBackground.setUse(true);
        }
        notifyDataSetChanged();
    }

    private void onDownloadSuccess(File zipFile, String path) {
        Log.i("myc", "onDownloadSuccess.");
        // The finished task is dropped so cancelDownload no longer touches it.
        downloadTask = null;
        if (null != pendingBackground) {
            // path is the extraction folder, not the archive, so the local path points at the
            // unpacked files.
            pendingBackground.setLocalPath(path);
            pendingBackground.setStatus(2);
        }
        // Pro users also get a free-use entry for the downloaded background, built the same way as
        // in onRewardedFinish.
        if (MembershipUtils.isPro()) {
            pendingBackground.setFreeUseEndTime(System.currentTimeMillis() + 10 * 60 * 1000);
            List<StoreBackground> freeStoreBackgrounds = new ArrayList<>();
            final String freeStoreBackgroundsContent = AppPreferences.getInstance().getFreeStoreBackgrounds();
            if (false == TextUtils.isEmpty(freeStoreBackgroundsContent)) {
                List<StoreBackground> freeStoreBackgroundsTemp = new Gson().fromJson(freeStoreBackgroundsContent, new TypeToken<List<StoreBackground>>() {
                }.getType());
                if (null != freeStoreBackgroundsTemp && freeStoreBackgroundsTemp.size() > 0) {
                    int index = freeStoreBackgroundsTemp.indexOf(pendingBackground);
                    if (index > -1) {
                        freeStoreBackgroundsTemp.remove(index);
                    }
                    freeStoreBackgrounds.addAll(freeStoreBackgroundsTemp);
                }
            }
            freeStoreBackgrounds.add(pendingBackground);
            Log.i("myc", "freeStoreBackgrounds: " + new Gson().toJson(freeStoreBackgrounds));
            AppPreferences.getInstance().setFreeStoreBackgrounds(new Gson().toJson(freeStoreBackgrounds));
        }
        // The downloaded background becomes the current selection and an event announces it.
        // pendingBackground is cleared only afterwards because the steps above read it.
        StoreSelectionManager.getInstance().setStoreBackground(pendingBackground);
        new BackgroundDownloadedEvent().post();
        pendingBackground = null;
        notifyDataSetChanged();
        // The downloaded archive (zipFile) is deleted 100 ms later on the main thread. Any error
        // is logged and never reaches the caller.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                } catch (Throwable e) {
                    LogUtils.logException(e);
                }
            }
        }, 100L);
    }

    private void onDownloadFailed() {
        Log.i("myc", "onDownloadFailed.");
        if (null != pendingBackground) {
            if (pendingBackground.getStatus() != 2) {
                // A background already at status 2 keeps its path and status. Otherwise the path
                // is emptied and the status set back to 1, so the row shows its idle label again.
                pendingBackground.setLocalPath("");
                pendingBackground.setStatus(1);
            }
        }
        pendingBackground = null;
        // The toast reports a network error when the connection is down, otherwise a generic
        // download failure.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    private void showLoadingDialog() {
        // The isShowing check keeps repeated calls harmless, and any exception from the dialog is
        // logged rather than thrown.
        try {
            if (null != loadingDialog && false == loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void hideLoadingDialog() {
        // Uses the same guard as showLoadingDialog, mirrored for dismissal.
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void startDownload() {
        Log.i("myc", "startDownload.");
        // A missing network and a missing target both end in onDownloadFailed, which resets state
        // and shows a toast.
        if (!NetworkUtils.isNetworkAvailable()) {
            onDownloadFailed();
            return;
        }
        if (null == pendingBackground) {
            onDownloadFailed();
            return;
        }
        // Any previous task is stopped first, so only one FileDownloader is ever referenced.
        cancelDownload();
        final String url = pendingBackground.getDownloadUrl();
        // The archive is saved as background.zip inside the background's own folder, the same
        // folder deleteBackgroundFiles cleared.
        final String path = FileUtils.getBackgroundFile(pendingBackground.getId(), "background.zip");
        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + path);
        downloadTask = new FileDownloader(url, path, new FileDownloader.DownloadListener() {
            @Override
            public void onFailure() {
                onDownloadFailed();
            }

            @Override
            public void onSuccess(String path) {
                // A finished download moves on to extraction, and success is reported only after
                // unzipping.
                startUnzip(path);
            }
        });
        downloadTask.start();
    }

    private void startUnzip(final String path) {
        Log.i("myc", "startUnzip.");
        final File file = new File(path);
        // The target is captured before unzipping, and the callback compares it by identity with
        // pendingBackground.
        final StoreBackground background = pendingBackground;
        if (file.exists()) {
            // Extracts next to the archive; that folder becomes the background's local path. A
            // missing archive counts as a failed download. An unzip that ends after its background
            // was cancelled or replaced reports nothing.
            String parentPath = file.getParentFile().getAbsolutePath();
            ZipManager.unzip(path, parentPath, new IZipCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int percentDone) {
                }

                @Override
                public void onFinish(boolean success) {
                    if (background != pendingBackground) {
                        return;
                    }
                    if (success) {
                        onDownloadSuccess(file, parentPath);
                    } else {
                        onDownloadFailed();
                    }
                }
            });
        } else {
            onDownloadFailed();
        }
    }


    /**
     * It is an inner class so it can reach the adapter's sizes, hostActivity and click handling.
     */
    public class StoreBackgroundViewHolder extends RecyclerView.ViewHolder {


        private FrameLayout rootLayout;
        private ImageView coverView;

        private RelativeLayout freeUseLayout;
        private LinearLayout freeLayout;
        private ImageView videoView;
        private TextView useView;
        private CircularProgressBar downloadingView;
        public StoreBackgroundViewHolder(View itemView) {
            super(itemView);
            rootLayout =  itemView.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(StoreBackgroundListAdapter.this);
            // These casts require root_layout and free_use_layout to sit in FrameLayout parents in
            // the row layout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            // Every row gets the same height, computed in the constructor.
            layoutParams.height = coverHeight;
            rootLayout.setLayoutParams(layoutParams);
            coverView = itemView.findViewById(R.id.cover_view);
            freeUseLayout = itemView.findViewById(R.id.free_use_layout);
            freeUseLayout.setOnClickListener(StoreBackgroundListAdapter.this);

            FrameLayout.LayoutParams freeUseLayoutLayoutParams = (FrameLayout.LayoutParams) freeUseLayout.getLayoutParams();
            freeUseLayoutLayoutParams.width = freeButtonWidth;
            freeUseLayout.setLayoutParams(freeUseLayoutLayoutParams);
            freeLayout = itemView.findViewById(R.id.free_layout);
            videoView = itemView.findViewById(R.id.video_view);
            useView = itemView.findViewById(R.id.use_view);
            downloadingView =  itemView.findViewById(R.id.downloading_view);
        }

        public void bind(StoreBackground storeBackground) {
            // Tags are refreshed on each bind because holders are recycled, and onClick depends on
            // them.
            rootLayout.setTag(storeBackground);
            freeUseLayout.setTag(storeBackground);
            Glide.with(hostActivity)
                    .load(storeBackground.getCoverUrl())
                    .transform(new MultiTransformation<>(new CenterCrop()))
                    .into(coverView);
            // Pro rows hide videoView and choose the label by status alone: 2 shows the use label,
            // 3 the spinner, and any other value the free label.
            if (MembershipUtils.isPro()) {

                videoView.setVisibility(View.GONE);
                if (storeBackground.getStatus() == 2) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    freeLayout.setVisibility(View.INVISIBLE);
                    useView.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.GONE);
                } else {
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (storeBackground.getStatus() == 3) {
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

                // Non-pro rows show videoView. When use() is true the button gets the use
                // background and shows the use label, even before a download, unless status is 3.
                // Otherwise it gets the free background and shows the free label, again except
                // while status is 3.
                videoView.setVisibility(View.VISIBLE);
                if (storeBackground.use()) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    if (storeBackground.getStatus() == 3) {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                    } else {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.VISIBLE);
                        downloadingView.setVisibility(View.GONE);
                    }
                } else {
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (storeBackground.getStatus() == 3) {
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
}
