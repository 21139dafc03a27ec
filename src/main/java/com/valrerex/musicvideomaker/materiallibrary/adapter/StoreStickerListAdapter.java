/*
 * Shows store stickers as RecyclerView cards, each with a cover image and a free/use button, and
 * carries a tapped sticker through unlocking, downloading, unpacking and use. A button tap first
 * passes the rating gate. Pro users and unlocked stickers go straight to use or download; locked
 * stickers go through a confirm dialog and a rewarded ad whose callbacks start the download and
 * record the sticker in a JSON list kept in preferences. Downloads fetch a zip with FileDownloader
 * and unpack it with ZipManager; success marks the sticker downloaded, selects it and posts an
 * event. Only the sticker held in currentSticker is in progress at a time.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import ads.RewardedAdManager;
import download.FileDownloader;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import log.DownloadStoreStickerSuccessEvent;
import event.StartUseStoreStickerEvent;
import selection.StoreSelectionManager;
import picker.PickerSettings;
import preferences.AppPreferences;
import files.FileUtils;
import utils.LogUtils;
import membership.MembershipUtils;
import util.NetworkUtils;
import util.ScreenUtils;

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
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerDetailsActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.collagemaker.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is its own click listener, loading-dialog cancel listener and rewarded-ad listener,
 * so every flow shares the fields below rather than state held per callback.
 */
public class StoreStickerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, DialogInterface.OnCancelListener,
        RewardedAdManager.RewardedAdListener {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Card height in pixels, computed once in the constructor and applied to every holder's root
     * layout.
     */
    private int itemHeight;
    /**
     * Width of the free/use button, sized to the measured label text so the label fits.
     */
    private int freeUseLayoutWidth;
    private List<StoreStickerAll> stickerList;
    private Handler handler;
    private LoadingDialog loadingDialog;
    /**
     * True from the moment an ad is requested until it is shown, fails to load or the loading
     * dialog is cancelled; the load callbacks show the ad or the dialog only while it is set.
     */
    private boolean rewardedAdPending;
    /**
     * Sticker the current ad flow unlocks and downloads; it is set when an ad is requested and is
     * not cleared afterwards.
     */
    private StoreSticker rewardedSticker;
    /**
     * The one sticker whose download or unzip is in progress, or null; success, failure and cancel
     * paths all reset it to null.
     */
    private StoreSticker currentSticker;
    /**
     * Active downloader, kept so a new download or a cancel can stop it.
     */
    private FileDownloader downloader;

    public StoreStickerListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Screen width minus 20dp on each side, times 0.48. For example a 1080 px screen at
        // density 3 gives (1080 - 120) * 0.48 = 460.8, stored as 460.
        itemHeight = (int)((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20.0f) * 2) * 0.48f);

        Paint paint = new Paint();
        paint.setTextSize(ScreenUtils.sp2px(12.0f));
        float w = paint.measureText(activity.getString(R.string.store_free));
        // Label width at 12sp plus 56dp of padding; a 90 px label at density 3 gives 90 + 168 =
        // 258 px.
        freeUseLayoutWidth = (int)(w + ScreenUtils.dpToPx(56.0f));

        // Main-looper handler, used to delete the downloaded archive shortly after a successful
        // unzip.
        handler = new Handler(Looper.getMainLooper());
        loadingDialog = new LoadingDialog(activity);
        // Cancelling the loading dialog reaches onCancel, which drops a pending rewarded ad.
        loadingDialog.setOnCancelListener(this);
    }

    /**
     * Keeps the given list itself, so status changes made later on its stickers show up at the
     * next redraw; a null list gives an empty adapter.
     */
    public void setStickerList(List<StoreStickerAll> list) {
        stickerList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stickerList == null ? 0 : stickerList.size();
    }

    /**
     * Only StoreSticker entries have a row type (1); any other entry, including the null returned
     * when the list is null, throws.
     */
    @Override
    public int getItemViewType(int position) {
        StoreStickerAll object = getStickerAt(position);
        if (object instanceof StoreSticker) {
            return 1;
        }
        throw new RuntimeException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StickerViewHolder) {
            StickerViewHolder storeHolder = (StickerViewHolder)holder;
            StoreStickerAll storeAll = getStickerAt(position);
            if (storeAll instanceof StoreSticker) {
                StoreSticker storeSticker = (StoreSticker)storeAll;
                storeHolder.bind(storeSticker);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the only type getItemViewType returns, so any other value throws.
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.store_sticker_list_item, parent, false);
            return new StickerViewHolder(itemView);
        }
        throw new RuntimeException();
    }

    @Override
    public void onClick(View v) {
        // Both clickable views carry their sticker as the view tag, set in bind, so one listener
        // serves every row.
        int vid = v.getId();
        if (vid == R.id.root_layout) {
            StoreSticker sticker = (StoreSticker)v.getTag();
            onRootClicked(sticker);
        } else if (vid == R.id.free_use_layout) {
            StoreSticker sticker = (StoreSticker)v.getTag();
            onFreeUseClicked(sticker);
        }
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout rootLayout;
        private ImageView coverView;
        private RelativeLayout freeUseLayout;
        private LinearLayout freeLayout;
        private ImageView videoView;
        private TextView useView;
        private CircularProgressBar downloadingView;

        public StickerViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            // Tapping the card cancels any running download and opens the details screen.
            rootLayout.setOnClickListener(StoreStickerListAdapter.this);
            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams)rootLayout.getLayoutParams();
            // Only the height is forced; the width comes from the layout.
            rootParams.height = itemHeight;
            rootLayout.setLayoutParams(rootParams);

            coverView = itemView.findViewById(R.id.cover_view);

            freeUseLayout = itemView.findViewById(R.id.free_use_layout);
            // Same listener as the root; onClick tells them apart by view id.
            freeUseLayout.setOnClickListener(StoreStickerListAdapter.this);
            FrameLayout.LayoutParams freeUseParams = (FrameLayout.LayoutParams)freeUseLayout.getLayoutParams();
            freeUseParams.width = freeUseLayoutWidth;
            freeUseLayout.setLayoutParams(freeUseParams);

            freeLayout = itemView.findViewById(R.id.free_layout);
            videoView = itemView.findViewById(R.id.video_view);
            useView = itemView.findViewById(R.id.use_view);
            downloadingView = itemView.findViewById(R.id.downloading_view);
        }

        public void bind(StoreSticker sticker) {
            // Tags are reset on every bind because holders are recycled across positions and would
            // otherwise point to an old sticker.
            rootLayout.setTag(sticker);
            freeUseLayout.setTag(sticker);

            Glide.with(activity)
                    .load(sticker.getCoverUrl())
                    .transform(new MultiTransformation<>(new CenterCrop()))
                    .into(coverView);

            // status: 1 = not downloaded, 2 = downloaded, 3 = downloading
            if (MembershipUtils.isPro()) {
                // Pro users see no video badge, and the button follows the download status alone.
                videoView.setVisibility(View.GONE);
                if (sticker.getStatus() == 2) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    freeLayout.setVisibility(View.INVISIBLE);
                    useView.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.GONE);
                } else {
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (sticker.getStatus() == 3) {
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
                // Non-pro users see the video badge. An unlocked sticker shows the use label
                // whenever it is not downloading, even before its files exist; the tap then
                // downloads it.
                videoView.setVisibility(View.VISIBLE);
                if (sticker.isUnlocked()) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    if (sticker.getStatus() == 3) {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                    } else {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.VISIBLE);
                        downloadingView.setVisibility(View.GONE);
                    }
                } else {
                    // A locked sticker shows the free label unless a download is running, in which
                    // case the spinner replaces both labels.
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (sticker.getStatus() == 3) {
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
     * Cancelling first resets the in-progress sticker to status 1 (unless it already reached 2),
     * so leaving for the details screen never leaves a row stuck on the spinner.
     */
    private void onRootClicked(StoreSticker sticker) {
        Log.i("myc", "onRootClicked.");
        cancelStoreStickerDownload();
        StoreStickerDetailsActivity.start(activity, sticker);
    }

    /**
     * Reached from a missing network, a failed download, a missing archive or a failed unzip. A
     * sticker already at status 2 keeps its path and status; otherwise both are reset. The message
     * depends on whether the network is currently available.
     */
    private void onDownloadFailed() {
        Log.i("myc", "onDownloadFailed.");
        if (currentSticker != null && currentSticker.getStatus() != 2) {
            currentSticker.setPath("");
            currentSticker.setStatus(1);
        }
        currentSticker = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    /**
     * Runs when the unzip succeeds; path is the unpacked folder, not the zip.
     */
    private void onDownloadSuccess(final File file, String path) {
        Log.i("myc", "onDownloadSuccess.");
        downloader = null;
        if (currentSticker != null) {
            currentSticker.setPath(path);
            currentSticker.setStatus(2);
        }

        // Pro downloads are written to the same free-sticker JSON list as rewarded ones, with an
        // expiry 600,000 ms ahead.
        if (MembershipUtils.isPro()) {
            currentSticker.setExpireTime(System.currentTimeMillis() + 10*60*1000);//10 minutes
            List<StoreSticker> freeStoreStickers = new ArrayList<>();
            String freeStickersJson = AppPreferences.getInstance().getFreeStickersJson();
            if (!TextUtils.isEmpty(freeStickersJson)) {
                List<StoreSticker> list = new Gson().fromJson(freeStickersJson, new TypeToken<List<StoreSticker>>() {}.getType());
                if (list != null && list.size() > 0) {
                    // indexOf matches by equals, so an earlier entry for the same sticker is
                    // removed and the fresh one is appended at the end. Stored [A, B] with B
                    // current becomes [A, B'] with B' carrying the new expiry and path.
                    int idx = list.indexOf(currentSticker);
                    if (idx > -1) {
                        list.remove(idx);
                    }
                    freeStoreStickers.addAll(list);
                }
            }
            freeStoreStickers.add(currentSticker);

            Log.i("myc", "freeStoreStickers: " + new Gson().toJson(freeStoreStickers));
            AppPreferences.getInstance().setFreeStickersJson(new Gson().toJson(freeStoreStickers));
        }

        // The new sticker becomes the selected one before the event goes out, so listeners of the
        // event can read it.
        StoreSelectionManager.getInstance().setSelectedSticker(currentSticker);

        new DownloadStoreStickerSuccessEvent().post();

        // Cleared before the redraw so no row is treated as still in progress.
        currentSticker = null;

        notifyDataSetChanged();

        // remove the downloaded archive once it has been unpacked
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Deletion runs 100 ms later on the main thread; any error is only logged, and the
                // unpacked files are kept.
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Throwable e) {
                    LogUtils.logException(e);
                }
            }
        }, 100);
    }

    /**
     * Returns true when the rating dialog was shown, and the caller then stops handling the tap.
     */
    private boolean showRatingToUnlockIfNeeded() {
        if (!AppPreferences.getInstance().isRatingUnlocked()) {
            new RatingToUnlockDialog(activity)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Without a network the ad is not requested and nothing changes.
     */
    private void showRewardedAd(StoreSticker sticker) {
        Log.i("myc", "showRewardedAd.");
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Pending flag and sticker are set before the listener is attached and loading starts,
        // because the callbacks read both.
        rewardedAdPending = true;
        rewardedSticker = sticker;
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
     * Clearing the pending flag before showing keeps a repeated load callback from showing the ad
     * twice.
     */
    @Override
    public void onRewardedAdLoaded() {
        dismissLoadingDialog();
        Log.i("myc", "onRewardedAdLoaded: " + rewardedAdPending);
        if (rewardedAdPending) {
            rewardedAdPending = false;
            RewardedAdManager.getInstance().show(activity);
        }
    }

    /**
     * The download starts as soon as the ad opens, in parallel with playback, not after the
     * reward.
     */
    @Override
    public void onRewardedAdOpened() {
        Log.i("myc", "onRewardedAdOpened.");
        if (rewardedSticker != null) {
            startStoreStickerDownload(rewardedSticker);
        }
    }

    @Override
    public void onRewardedAdClosed() {
        Log.i("myc", "onRewardedAdClosed.");
        dismissLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
    }

    /**
     * Failing to show the ad still goes through onRewardedFinish, so the sticker is unlocked the
     * same way as after a reward.
     */
    @Override
    public void onRewardedAdFailedToShow() {
        Log.i("myc", "onRewardedAdFailedToShow.");
        dismissLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        onRewardedFinish();
    }

    @Override
    public void onUserEarnedReward() {
        Log.i("myc", "onUserEarnedReward.");
        dismissLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        onRewardedFinish();
    }

    /**
     * Dismissing first keeps one dialog at most; it reappears only while an ad request from this
     * adapter is pending.
     */
    @Override
    public void onRewardedAdLoading() {
        dismissLoadingDialog();
        Log.i("myc", "onRewardedAdLoading: " + rewardedAdPending);
        if (rewardedAdPending) {
            showLoadingDialog();
        }
    }

    @Override
    public void onRewardedAdFailedToLoad() {
        Log.i("myc", "onRewardedAdFailedToLoad.");
        rewardedAdPending = false;
        dismissLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        onRewardedFinish();
    }

    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Needs currentSticker set by startStoreStickerDownload; without it, or without a network, it
     * reports failure at once.
     */
    private void startDownload() {
        Log.i("myc", "startDownload.");
        if (!NetworkUtils.isNetworkAvailable()) {
            onDownloadFailed();
            return;
        }

        if (currentSticker == null) {
            onDownloadFailed();
            return;
        }

        // Stops any earlier downloader so two downloads never write the same zip.
        cancelDownload();

        final String url = currentSticker.getDownloadUrl();
        // The archive goes under a path built from the sticker id; the unzip later extracts into
        // that file's folder.
        final String path = FileUtils.getStickerFilePath(currentSticker.getId(), "sticker.zip");
        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + path);

        downloader = new FileDownloader(url, path, new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                startUnzip(path);
            }

            @Override
            public void onFailure() {
                onDownloadFailed();
            }
        });

        downloader.start();
    }

    /**
     * Calling this again for the sticker already in progress is ignored (equals), so repeated taps
     * do not restart it.
     */
    private void startStoreStickerDownload(StoreSticker sticker) {
        Log.i("myc", "startStoreStickerDownload.");
        if (currentSticker != null) {
            if (currentSticker.equals(sticker)) {
                return;
            }
            // A different sticker replaces the current one: its download stops and, unless
            // finished, it goes back to status 1.
            cancelDownload();
            if (currentSticker.getStatus() != 2) {
                currentSticker.setStatus(1);
            }
            currentSticker = null;
        }

        // A sticker already at status 2 starts nothing, but the rows are still redrawn.
        if (sticker.getStatus() != 2) {
            currentSticker = sticker;
            sticker.setStatus(3);

            // Old files for this sticker are removed before the fresh download begins.
            deleteStickerFiles();
            startDownload();
        }

        notifyDataSetChanged();
    }

    private void startUnzip(String path) {
        Log.i("myc", "startUnzip.");
        final File file = new File(path);
        // Captured now because currentSticker may be cancelled or replaced before the unzip
        // finishes; onFinish compares by reference.
        final StoreSticker sticker = currentSticker;
        if (file.exists()) {
            // Unzipping goes into the archive's own folder. That folder path, not the zip path, is
            // passed on as the sticker path. An unzip that ends after its sticker was cancelled or
            // replaced reports nothing.
            final String parentPath = file.getParentFile().getAbsolutePath();
            ZipManager.unzip(path, parentPath, new IZipCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int percentDone) {

                }

                @Override
                public void onFinish(boolean success) {
                    if (sticker != currentSticker) {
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
            // A missing archive after a reported successful download counts as a failure.
            onDownloadFailed();
        }
    }

    /**
     * When the store sticker screen is active, an event tells it to use the selection; otherwise
     * the photo picker opens in mode 1 with the sticker already selected.
     */
    private void useStoreSticker(StoreSticker sticker) {
        StoreSelectionManager.getInstance().setSelectedSticker(sticker);
        if (StoreStickerActivity.isActive) {
            new StartUseStoreStickerEvent().post();
        } else {
            PickerSettings.getInstance().setMode(1);
            PickPhotosActivity.start(activity);
        }
    }

    /**
     * Stops only the network download; an unzip already running goes on, and sticker statuses are
     * left to the caller.
     */
    private void cancelDownload() {
        Log.i("myc", "cancelDownload.");
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
    }

    /**
     * Does nothing, including no redraw, when no sticker is in progress.
     */
    private void cancelStoreStickerDownload() {
        Log.i("myc", "cancelStoreStickerDownload.");
        if (currentSticker != null) {
            cancelDownload();
            if (currentSticker.getStatus() != 2) {
                currentSticker.setStatus(1);
            }
            currentSticker = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the whole directory for the current sticker id before a new download writes into it.
     */
    private void deleteStickerFiles() {
        if (currentSticker != null) {
            final String path = FileUtils.getStickerDirectory(currentSticker.getId());
            deleteRecursively(new File(path));
        }
    }

    /**
     * Depth first: children are deleted before their directory. Returns false for a missing file;
     * child results are ignored, and the result is whether the file or directory itself was
     * deleted.
     */
    private boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        }
        File[] list = file.listFiles();
        for (File f: list) {
            deleteRecursively(f);
        }
        return file.delete();
    }

    /**
     * Order of checks: the rating gate, then pro status, then the per-sticker unlock. A downloaded
     * sticker is used at once; any other allowed sticker starts downloading. A locked sticker for
     * a non-pro user asks for confirmation and then starts the rewarded ad flow.
     */
    private void onFreeUseClicked(StoreSticker storeSticker) {
        Log.i("myc", "onFreeUseClicked.");
        if (showRatingToUnlockIfNeeded()) {
            return;
        }
        boolean isPro = MembershipUtils.isPro();
        Log.i("myc", "isPro: " + isPro);
        if (isPro) {
            Log.i("myc", "storeSticker.getStatus():" +  storeSticker.getStatus());
            if (storeSticker.getStatus() == 2) {
                useStoreSticker(storeSticker);
            } else {
                startStoreStickerDownload(storeSticker);
            }
        } else {
            Log.i("myc", "storeSticker.use(): " + storeSticker.isUnlocked());
            if (storeSticker.isUnlocked()) {
                Log.i("myc", "storeSticker.getStatus():" +  storeSticker.getStatus());
                if (storeSticker.getStatus() == 2) {
                    useStoreSticker(storeSticker);
                } else {
                    startStoreStickerDownload(storeSticker);
                }
            } else {
                new CommonDialog(activity)
                        .setMessage(R.string.store_watching_video_for_freely)
                        .setOnOkListener(new CommonDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                showRewardedAd(storeSticker);
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Shared end of every rewarded-ad path. It stores the sticker with an expiry ten minutes from
     * now (now + 600,000 ms) in the free-sticker JSON list, replacing an equal entry, marks it
     * unlocked in memory and redraws so the button switches to the use label.
     */
    private void onRewardedFinish() {
        Log.i("myc", "onRewardedFinish, rewardedStoreSticker: " + rewardedSticker);
        if (rewardedSticker != null) {
            rewardedSticker.setExpireTime(System.currentTimeMillis() + 10*60*1000);//10 minutes
            List<StoreSticker> freeStoreStickers = new ArrayList<>();
            String freeStickersJson = AppPreferences.getInstance().getFreeStickersJson();
            if (!TextUtils.isEmpty(freeStickersJson)) {
                List<StoreSticker> list = new Gson().fromJson(freeStickersJson, new TypeToken<List<StoreSticker>>() {}.getType());
                if (list != null && list.size() > 0) {
                    int idx = list.indexOf(rewardedSticker);
                    if (idx > -1) {
                        list.remove(idx);
                    }
                    freeStoreStickers.addAll(list);
                }
            }
            freeStoreStickers.add(rewardedSticker);

            Log.i("myc", "freeStoreStickers: " + new Gson().toJson(freeStoreStickers));
            AppPreferences.getInstance().setFreeStickersJson(new Gson().toJson(freeStoreStickers));

            rewardedSticker.setUnlocked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null when no list is set; otherwise the entry at that position.
     */
    public StoreStickerAll getStickerAt(int position) {
        return stickerList == null ? null : stickerList.get(position);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.i("myc", "onCancel.");
        rewardedAdPending = false;
        RewardedAdManager.getInstance().clearListener();
    }
}
