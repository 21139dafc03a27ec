/*
 * Shows a scrolling list with three row kinds: a header row of feature shortcuts, store sticker
 * cards, and a row that opens the full store. Sticker cards send their taps to this adapter, which
 * either opens the sticker's details or, through the free/use button, opens the photo picker with
 * the sticker, starts its download, or offers a rewarded ad. A download runs
 * startStoreStickerDownload, deleteStickerFiles, startDownload, startUnzip and then
 * onDownloadSuccess or onDownloadFailed, with currentSticker marking the single sticker in
 * progress. The rewarded ad path sets rewardedSticker and rewardedAdRequested, and the ad
 * callbacks show and hide the loading dialog, start the download and save a ten-minute free entry.
 * Each navigation first checks storage permission below Android 13 and media permission from
 * Android 13 on, and only makes the request when it is missing.
 */
package com.valrerex.musicvideomaker.main.adapter;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import membership.MembershipUtils;

import ads.RewardedAdManager;

import download.FileDownloader;

import preferences.AppPreferences;
import utils.LogUtils;
import utils.MediaPermissionUtils;
import util.NetworkUtils;
import util.ScreenUtils;
import utils.StoragePermissionUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.common.view.CommonDialog;
import com.valrerex.musicvideomaker.common.view.LoadingDialog;
import com.valrerex.musicvideomaker.materiallibrary.StoreActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerDetailsActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerMain;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerMore;
import com.valrerex.musicvideomaker.mystudio.MyStudioActivity;
import com.valrerex.musicvideomaker.phototemplate.TemplateListActivity;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.pro.ProActivity;
import com.valrerex.musicvideomaker.settings.SettingsActivity;
import com.sunfire.collagemaker.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.MultiTransformation;
import picker.PickerSettings;
import selection.StoreSelectionManager;
import log.DownloadStoreStickerSuccessEvent;
import files.FileUtils;

/**
 * The adapter is itself the click listener for sticker cards, the cancel listener of its loading
 * dialog and the rewarded ad listener, so all of these callbacks read and change the same fields
 * below.
 */
public class MaterialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, DialogInterface.OnCancelListener, RewardedAdManager.RewardedAdListener {
    private Activity activity;
    /**
     * Holds header, sticker and "more" items in display order; a null list is treated as empty by
     * getItemCount and getStickerAt.
     */
    private List<StoreStickerAll> stickers;
    private LayoutInflater inflater;
    /**
     * Computed once in the constructor and applied as the root height of every sticker card.
     */
    private int coverHeight;
    /**
     * Width of the free/use button, computed once from the measured label so that the label fits.
     */
    private int freeUseWidth;

    /**
     * The single running downloader; cancelDownload and onDownloadSuccess set it back to null,
     * onDownloadFailed does not.
     */
    private FileDownloader downloadTask;
    /**
     * Bound to the main looper so that delayed work, such as deleting the zip, runs on the UI
     * thread.
     */
    private Handler mainHandler;
    // sticker status: 1 not downloaded, 2 downloaded, 3 downloading
    private StoreSticker currentSticker;
    /**
     * The sticker the current ad was requested for; no ad callback resets it, so it keeps the last
     * requested sticker.
     */
    private StoreSticker rewardedSticker;
    /**
     * True from a load request until the ad is loaded, fails to load or the loading dialog is
     * cancelled; it decides whether the loading dialog and the ad get shown.
     */
    private boolean rewardedAdRequested;
    private LoadingDialog loadingDialog;

    public MaterialListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);

        // 封面图尺寸
        coverHeight = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20.0f) * 2) * 0.48f);

        Paint paint = new Paint();
        paint.setTextSize(ScreenUtils.sp2px(12.0f));
        // The free label is measured at 12 sp, the same size it is drawn at, and 56 dp is added
        // for padding and icon; an 80 px label at 3x density gives 80 + 168 = 248 px.
        float textWidth = paint.measureText(activity.getString(R.string.store_free));
        freeUseWidth = (int) (textWidth + ScreenUtils.dpToPx(56.0f));

        mainHandler = new Handler(Looper.getMainLooper());
        loadingDialog = new LoadingDialog(activity);
        // Cancelling the dialog, for example with the back key, calls onCancel, which drops the
        // pending ad request.
        loadingDialog.setOnCancelListener(this);
    }

    private void onRootClicked(StoreSticker sticker) {
        Log.i("myc", "onRootClicked.");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!StoragePermissionUtils.hasPermission(activity)) {
                StoragePermissionUtils.requestPermission(activity);
                return;
            }
        } else {
            if (!MediaPermissionUtils.hasPermission(activity)) {
                MediaPermissionUtils.requestPermission(activity);
                return;
            }
        }

        // Leaving for the details screen abandons any running download, so the sticker in progress
        // returns to status 1 unless it was already downloaded.
        cancelStoreStickerDownload();
        StoreStickerDetailsActivity.start(activity, sticker);
    }

    private void onDownloadFailed() {
        Log.i("myc", "onDownloadFailed.");
        // A sticker that already reached status 2 keeps its path and status; only an unfinished
        // one is reset to not downloaded.
        if (currentSticker != null && currentSticker.getStatus() != 2) {
            currentSticker.setPath("");
            currentSticker.setStatus(1);
        }

        currentSticker = null;
        // The toast names a network error when there is no connection and a general download
        // failure otherwise.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    /**
     * Called from the unzip callback with path set to the sticker directory the zip was extracted
     * into.
     */
    private void onDownloadSuccess(File zipFile, final String path) {
        Log.i("myc", "onDownloadSuccess.");
        downloadTask = null;
        if (currentSticker != null) {
            currentSticker.setPath(path);
            currentSticker.setStatus(2);
        }

        // Pro users also get the sticker stored in the saved free-sticker list, the same way
        // onRewardedFinish stores a rewarded one.
        if (MembershipUtils.isPro()) {
            // Expiry is now plus 10 * 60 * 1000 = 600000 ms, that is ten minutes.
            currentSticker.setExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);
            // 存储
            List<StoreSticker> freeStoreStickers = new ArrayList<>();
            String stickersJson = AppPreferences.getInstance().getFreeStickersJson();
            // Missing or empty JSON starts a new list; otherwise an entry equal to this sticker is
            // removed first, so the sticker is stored once and appended at the end.
            if (!TextUtils.isEmpty(stickersJson)) {
                List<StoreSticker> list = new Gson().fromJson(stickersJson, new TypeToken<List<StoreSticker>>() {}.getType());
                if (list != null && list.size() > 0) {
                    int index = list.indexOf(currentSticker);
                    if (index > -1) {
                        list.remove(index);
                    }
                    freeStoreStickers.addAll(list);
                }
            }
            freeStoreStickers.add(currentSticker);
            Log.i("myc", "freeStoreStickers: " + new Gson().toJson(freeStoreStickers));
            AppPreferences.getInstance().setFreeStickersJson(new Gson().toJson(freeStoreStickers));
        }

        // The selection is set before the success event is posted, so it is already in place when
        // the event goes out.
        StoreSelectionManager.getInstance().setSelectedSticker(currentSticker);

        new DownloadStoreStickerSuccessEvent().post();

        // Clearing currentSticker ends the download cycle; the redraw then shows the card in its
        // downloaded state.
        currentSticker = null;
        notifyDataSetChanged();

        // The zip is deleted 100 ms later on the main thread instead of inline, and any error
        // while deleting is only logged.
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
        }, 100);
    }

    /**
     * With no connection only a toast is shown and nothing is requested; otherwise the ad is
     * loaded and the outcome arrives through the RewardedAdListener callbacks further down.
     */
    private void showRewardedAd(final StoreSticker sticker) {
        Log.i("myc", "showRewardedAd.");

        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        rewardedAdRequested = true;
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

    private void startDownload() {
        Log.i("myc", "startDownload.");
        // Both early exits go through onDownloadFailed, so the user gets a toast and a sticker
        // that was set to downloading returns to status 1.
        if (!NetworkUtils.isNetworkAvailable()) {
            onDownloadFailed();
            return;
        }
        if (currentSticker == null) {
            onDownloadFailed();
            return;
        }

        // Any earlier downloader is cancelled before it is replaced, so only one download runs at
        // a time.
        cancelDownload();
        String url = currentSticker.getDownloadUrl();
        // The archive is saved as sticker.zip under the sticker's id; startUnzip extracts it into
        // that file's parent directory.
        final String path = FileUtils.getStickerFilePath(currentSticker.getId(), "sticker.zip");
        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + path);
        // Success hands the saved file path on to startUnzip; the sticker is only marked
        // downloaded after extraction succeeds.
        downloadTask = new FileDownloader(url, path, new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(final String path) {
                startUnzip(path);
            }

            @Override
            public void onFailure() {
                onDownloadFailed();
            }
        });
        downloadTask.start();
    }

    /**
     * Tapping the sticker already in progress does nothing; tapping another cancels the old
     * download and resets the old sticker to 1 unless it is downloaded. For example, with A
     * downloading, tapping B sets A to 1, B to 3, clears B's directory and starts B's download.
     */
    private void startStoreStickerDownload(StoreSticker sticker) {
        Log.i("myc", "startStoreStickerDownload.");
        if (currentSticker != null) {
            if (currentSticker.equals(sticker)) {
                return;
            }
            cancelDownload();
            if (currentSticker.getStatus() != 2) {
                currentSticker.setStatus(1);
            }
            currentSticker = null;
        }

        // A sticker already at status 2 starts nothing, so in that case the call only stops the
        // previous download and redraws.
        if (sticker.getStatus() != 2) {
            currentSticker = sticker;
            sticker.setStatus(3);
            // currentSticker has to be set before this call, because deleteStickerFiles and
            // startDownload both read it instead of taking a parameter.
            deleteStickerFiles();
            startDownload();
        }
        notifyDataSetChanged();
    }

    /**
     * Extracts into the zip's own parent directory, which is the sticker directory. A missing file
     * counts as a failed download. An unzip that ends after its sticker was cancelled or replaced
     * reports nothing.
     */
    private void startUnzip(String path) {
        Log.i("myc", "startUnzip.");
        final File file = new File(path);
        // The sticker is captured now so that onFinish can check it is still the current one when
        // extraction ends.
        final StoreSticker sticker = currentSticker;
        if (file.exists()) {
            final String parent = file.getParentFile().getAbsolutePath();
            ZipManager.unzip(path, parent, new IZipCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish(boolean success) {
                    if (sticker != currentSticker) {
                        return;
                    }
                    if (success) {
                        onDownloadSuccess(file, parent);
                    } else {
                        onDownloadFailed();
                    }
                }

                @Override
                public void onProgress(int percentDone) {
                }
            });
        } else {
            onDownloadFailed();
        }
    }

    /**
     * Sets picker mode 1, the same mode the collage shortcut uses, after the selection is stored,
     * then opens the picker.
     */
    private void openPickPhotosWithSticker(StoreSticker sticker) {
        StoreSelectionManager.getInstance().setSelectedSticker(sticker);
        PickerSettings.getInstance().setMode(1);
        PickPhotosActivity.start(activity);
    }

    /**
     * Only stops and drops the downloader; currentSticker and sticker statuses are left to the
     * caller.
     */
    private void cancelDownload() {
        Log.i("myc", "cancelDownload.");
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    /**
     * Does nothing when no sticker is in progress; otherwise it resets that sticker the same way
     * startStoreStickerDownload does and redraws the list.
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
     * Clears the whole directory for the current sticker's id so that a new download starts from
     * an empty folder.
     */
    private void deleteStickerFiles() {
        if (currentSticker != null) {
            String path = FileUtils.getStickerDirectory(currentSticker.getId());
            File file = new File(path);
            deleteRecursively(file);
        }
    }

    /**
     * Deletes depth-first, because a directory can only be deleted once empty; it returns false
     * for a missing file, and the results of the children are ignored, so a directory's result is
     * just its own delete.
     */
    private boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        }

        File[] files = file.listFiles();
        for (File f : files) {
            deleteRecursively(f);
        }

        return file.delete();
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
     * Decision order: permission first, then for pro users or unlocked stickers either open the
     * picker when downloaded or start the download; locked stickers for non-pro users get the ad
     * dialog.
     */
    private void onFreeUseClicked(final StoreSticker sticker) {
        Log.i("myc", "onFreeUseClicked.");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!StoragePermissionUtils.hasPermission(activity)) {
                StoragePermissionUtils.requestPermission(activity);
                return;
            }
        } else {
            if (!MediaPermissionUtils.hasPermission(activity)) {
                MediaPermissionUtils.requestPermission(activity);
                return;
            }
        }

        boolean isPro = MembershipUtils.isPro();
        Log.i("myc", "isPro: " + isPro);
        // Pro status overrides the unlocked flag, so pro users never see the ad dialog.
        if (isPro) {
            Log.i("myc", "storeSticker.getStatus():" + sticker.getStatus());
            if (sticker.getStatus() == 2) {
                openPickPhotosWithSticker(sticker);
            } else {
                startStoreStickerDownload(sticker);
            }
            return;
        }

        Log.i("myc", "storeSticker.use(): " + sticker.isUnlocked());
        if (sticker.isUnlocked()) {
            Log.i("myc", "storeSticker.getStatus():" + sticker.getStatus());
            if (sticker.getStatus() == 2) {
                openPickPhotosWithSticker(sticker);
            } else {
                startStoreStickerDownload(sticker);
            }
            return;
        }

        // Only confirming the dialog requests the ad; dismissing it leaves the sticker locked and
        // requests nothing.
        new CommonDialog(activity)
                .setMessage(R.string.store_watching_video_for_freely)
                .setOnOkListener(new CommonDialog.OnOkListener() {
                    @Override
                    public void onOk() {
                        showRewardedAd(sticker);
                    }
                })
                .show();
    }

    /**
     * Runs after an earned reward, and also after the ad fails to load or fails to show, so in all
     * of those cases the sticker is saved as free for 10 minutes and marked rewarded. The JSON is
     * written before setUnlocked(true) is called.
     */
    private void onRewardedFinish() {
        Log.i("myc", "onRewardedFinish, rewardedStoreSticker: " + rewardedSticker);
        // 存储
        if (rewardedSticker != null) {
            // Gives the rewarded sticker the same ten-minute (600000 ms) expiry used for pro
            // downloads.
            rewardedSticker.setExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);
            // 存储
            List<StoreSticker> freeStoreStickers = new ArrayList<>();
            String stickersJson = AppPreferences.getInstance().getFreeStickersJson();
            if (!TextUtils.isEmpty(stickersJson)) {
                List<StoreSticker> list = new Gson().fromJson(stickersJson, new TypeToken<List<StoreSticker>>() {}.getType());
                if (list != null && list.size() > 0) {
                    int index = list.indexOf(rewardedSticker);
                    if (index > -1) {
                        list.remove(index);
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
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setStickers(List<StoreStickerAll> list) {
        stickers = list;
        notifyDataSetChanged();
    }

    /**
     * Returns null when no list has been set; positions outside the list throw from List.get.
     */
    public StoreStickerAll getStickerAt(int position) {
        if (stickers == null) {
            return null;
        }
        return stickers.get(position);
    }

    @Override
    public void onRewardedAdLoading() {
        // The dialog is hidden first and shown again only while a request is pending, so a loading
        // callback that arrives after cancelling leaves it closed.
        hideLoadingDialog();
        Log.i("myc", "onRewardedAdLoading: " + rewardedAdRequested);
        if (rewardedAdRequested) {
            showLoadingDialog();
        }
    }

    @Override
    public void onRewardedAdLoaded() {
        hideLoadingDialog();
        Log.i("myc", "onRewardedAdLoaded: " + rewardedAdRequested);
        if (rewardedAdRequested) {
            // The flag is cleared before show, so a second loaded callback does not show the ad a
            // second time.
            rewardedAdRequested = false;
            RewardedAdManager.getInstance().show(activity);
        }
    }

    @Override
    public void onRewardedAdFailedToShow() {
        Log.i("myc", "onRewardedAdFailedToShow.");
        hideLoadingDialog();
        // The listener is removed before onRewardedFinish, so no later ad event reaches this
        // adapter for this request.
        RewardedAdManager.getInstance().clearListener();
        onRewardedFinish();
    }

    @Override
    public void onRewardedAdOpened() {
        Log.i("myc", "onRewardedAdOpened.");
        // The download starts as soon as the ad opens, before any reward, so it runs while the ad
        // is playing.
        if (rewardedSticker != null) {
            startStoreStickerDownload(rewardedSticker);
        }
    }

    @Override
    public void onRewardedAdClosed() {
        Log.i("myc", "onRewardedAdClosed.");
        // Closing only tears down the dialog and listener; saving the free entry and unlocking
        // happen in the earned-reward and failure callbacks.
        hideLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
    }

    @Override
    public void onUserEarnedReward() {
        Log.i("myc", "onUserEarnedReward.");
        hideLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        onRewardedFinish();
    }

    @Override
    public void onRewardedAdFailedToLoad() {
        Log.i("myc", "onRewardedAdFailedToLoad.");
        // Clearing the flag here keeps a later loading callback from opening the dialog again.
        rewardedAdRequested = false;
        hideLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        onRewardedFinish();
    }

    @Override
    public int getItemCount() {
        if (stickers == null) {
            return 0;
        }
        return stickers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is none of the three kinds, null included, falls through to the exception,
        // so the list may only hold these kinds.
        StoreStickerAll store = getStickerAt(position);
        if (store instanceof StoreStickerMain) {
            return ListType.MAIN;
        } else if (store instanceof StoreSticker) {
            return ListType.STICKER;
        } else if (store instanceof StoreStickerMore) {
            return ListType.MORE;
        }
        throw new RuntimeException();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type has its own layout; a type not listed in ListType throws.
        if (viewType == ListType.MAIN) {
            View view = inflater.inflate(R.layout.store_sticker_list_main, parent, false);
            return new MainViewHolder(view);
        } else if (viewType == ListType.STICKER) {
            View view = inflater.inflate(R.layout.store_sticker_list_item, parent, false);
            return new StickerViewHolder(view);
        } else if (viewType == ListType.MORE) {
            View view = inflater.inflate(R.layout.store_sticker_list_more, parent, false);
            return new MoreViewHolder(view);
        }
        throw new RuntimeException();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header row only refreshes its pro icon, the "more" row has nothing to bind, and
        // sticker rows bind their sticker.
        if (holder instanceof MainViewHolder) {
            ((MainViewHolder) holder).updateProVisibility();
        } else if (holder instanceof StickerViewHolder) {
            StickerViewHolder stickerHolder = (StickerViewHolder) holder;
            StoreStickerAll store = getStickerAt(position);
            if (store instanceof StoreSticker) {
                stickerHolder.bind((StoreSticker) store);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both views carry their sticker as a tag, set in StickerViewHolder.bind, and the handler
        // casts that tag back to StoreSticker.
        int id = v.getId();
        if (id == R.id.root_layout) {
            onRootClicked((StoreSticker) v.getTag());
        } else if (id == R.id.free_use_layout) {
            onFreeUseClicked((StoreSticker) v.getTag());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.i("myc", "onCancel.");
        // Cancelling the loading dialog abandons the ad: the flag is cleared and the listener
        // removed, so a later load neither opens the dialog nor shows the ad.
        rewardedAdRequested = false;
        RewardedAdManager.getInstance().clearListener();
    }

    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder.
     */
    interface ListType {
        int MAIN = 1;
        int STICKER = 2;
        int MORE = 3;
    }

    /**
     * Header row; each shortcut is wired to this holder, whose onClick sends it to one of the open
     * methods below.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView proView;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            proView = itemView.findViewById(R.id.pro_view);
            proView.setOnClickListener(MainViewHolder.this);
            itemView.findViewById(R.id.settings_view).setOnClickListener(MainViewHolder.this);
            itemView.findViewById(R.id.music_video_layout).setOnClickListener(MainViewHolder.this);
            itemView.findViewById(R.id.photo_collage_layout).setOnClickListener(MainViewHolder.this);
            itemView.findViewById(R.id.photo_freestyle_layout).setOnClickListener(MainViewHolder.this);
            itemView.findViewById(R.id.photo_template_layout).setOnClickListener(MainViewHolder.this);
            itemView.findViewById(R.id.material_library_layout).setOnClickListener(MainViewHolder.this);
            itemView.findViewById(R.id.my_studio_layout).setOnClickListener(MainViewHolder.this);
            // The "more" button and the material library entry both lead to openStore.
            itemView.findViewById(R.id.more_view).setOnClickListener(MainViewHolder.this);
        }

        private void openSettings() {
            // Every open method here follows the same pattern: when the permission for this
            // Android version is missing, only the request is made and nothing opens.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (!StoragePermissionUtils.hasPermission(activity)) {
                    StoragePermissionUtils.requestPermission(activity);
                } else {
                    SettingsActivity.start(activity);
                }
            } else {
                if (!MediaPermissionUtils.hasPermission(activity)) {
                    MediaPermissionUtils.requestPermission(activity);
                } else {
                    SettingsActivity.start(activity);
                }
            }
        }

        private void openPro() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (!StoragePermissionUtils.hasPermission(activity)) {
                    StoragePermissionUtils.requestPermission(activity);
                } else {
                    ProActivity.start(activity);
                }
            } else {
                if (!MediaPermissionUtils.hasPermission(activity)) {
                    MediaPermissionUtils.requestPermission(activity);
                } else {
                    ProActivity.start(activity);
                }
            }
        }

        private void openMusicVideo() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (!StoragePermissionUtils.hasPermission(activity)) {
                    StoragePermissionUtils.requestPermission(activity);
                } else {
                    // Picker mode 4 is set on the shared picker settings before the picker opens;
                    // collage, freestyle and template set modes 1, 2 and 3 in the same way.
                    PickerSettings.getInstance().setMode(4);
                    PickPhotosActivity.start(activity);
                }
            } else {
                if (!MediaPermissionUtils.hasPermission(activity)) {
                    MediaPermissionUtils.requestPermission(activity);
                } else {
                    PickerSettings.getInstance().setMode(4);
                    PickPhotosActivity.start(activity);
                }
            }
        }

        private void openPhotoTemplate() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (!StoragePermissionUtils.hasPermission(activity)) {
                    StoragePermissionUtils.requestPermission(activity);
                } else {
                    PickerSettings.getInstance().setMode(3);
                    TemplateListActivity.start(activity, 1);
                }
            } else {
                if (!MediaPermissionUtils.hasPermission(activity)) {
                    MediaPermissionUtils.requestPermission(activity);
                } else {
                    PickerSettings.getInstance().setMode(3);
                    TemplateListActivity.start(activity, 1);
                }
            }
        }

        private void openPhotoFreestyle() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (!StoragePermissionUtils.hasPermission(activity)) {
                    StoragePermissionUtils.requestPermission(activity);
                } else {
                    PickerSettings.getInstance().setMode(2);
                    PickPhotosActivity.start(activity);
                }
            } else {
                if (!MediaPermissionUtils.hasPermission(activity)) {
                    MediaPermissionUtils.requestPermission(activity);
                } else {
                    PickerSettings.getInstance().setMode(2);
                    PickPhotosActivity.start(activity);
                }
            }
        }

        private void openPhotoCollage() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (!StoragePermissionUtils.hasPermission(activity)) {
                    StoragePermissionUtils.requestPermission(activity);
                } else {
                    PickerSettings.getInstance().setMode(1);
                    PickPhotosActivity.start(activity);
                }
            } else {
                if (!MediaPermissionUtils.hasPermission(activity)) {
                    MediaPermissionUtils.requestPermission(activity);
                } else {
                    PickerSettings.getInstance().setMode(1);
                    PickPhotosActivity.start(activity);
                }
            }
        }

        private void openMyStudio() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (!StoragePermissionUtils.hasPermission(activity)) {
                    StoragePermissionUtils.requestPermission(activity);
                } else {
                    MyStudioActivity.start(activity);
                }
            } else {
                if (!MediaPermissionUtils.hasPermission(activity)) {
                    MediaPermissionUtils.requestPermission(activity);
                } else {
                    MyStudioActivity.start(activity);
                }
            }
        }

        private void openStore() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (!StoragePermissionUtils.hasPermission(activity)) {
                    StoragePermissionUtils.requestPermission(activity);
                } else {
                    StoreActivity.start(activity);
                }
            } else {
                if (!MediaPermissionUtils.hasPermission(activity)) {
                    MediaPermissionUtils.requestPermission(activity);
                } else {
                    StoreActivity.start(activity);
                }
            }
        }

        public void updateProVisibility() {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the header
            // layout does not shift when the user becomes pro.
            if (MembershipUtils.isPro()) {
                proView.setVisibility(View.INVISIBLE);
            } else {
                proView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.pro_view) {
                openPro();
            } else if (id == R.id.settings_view) {
                openSettings();
            } else if (id == R.id.music_video_layout) {
                openMusicVideo();
            } else if (id == R.id.photo_collage_layout) {
                openPhotoCollage();
            } else if (id == R.id.photo_freestyle_layout) {
                openPhotoFreestyle();
            } else if (id == R.id.photo_template_layout) {
                openPhotoTemplate();
            } else if (id == R.id.material_library_layout) {
                openStore();
            } else if (id == R.id.my_studio_layout) {
                openMyStudio();
            } else if (id == R.id.more_view) {
                openStore();
            }
        }
    }

    /**
     * Sticker card; its root and free/use button report to the adapter's onClick, and bind
     * switches the button's look by pro status, unlock state and download status.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout rootLayout;
        private ImageView coverView;
        private RelativeLayout freeUseLayout;
        private LinearLayout freeLayout;
        private ImageView videoView;
        private TextView useView;
        private CircularProgressBar downloadingView;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(MaterialListAdapter.this);
            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            // Applies the shared cover height so that every card has the same size.
            rootParams.height = coverHeight;
            rootLayout.setLayoutParams(rootParams);
            coverView = itemView.findViewById(R.id.cover_view);

            freeUseLayout = itemView.findViewById(R.id.free_use_layout);
            freeUseLayout.setOnClickListener(MaterialListAdapter.this);
            FrameLayout.LayoutParams freeUseParams = (FrameLayout.LayoutParams) freeUseLayout.getLayoutParams();
            freeUseParams.width = freeUseWidth;
            freeUseLayout.setLayoutParams(freeUseParams);

            freeLayout = itemView.findViewById(R.id.free_layout);
            videoView = itemView.findViewById(R.id.video_view);
            useView = itemView.findViewById(R.id.use_view);
            downloadingView = itemView.findViewById(R.id.downloading_view);
        }

        /**
         * Rows are recycled, so bind sets every visibility in every branch; leaving one unset
         * would show the state of a previously bound sticker.
         */
        public void bind(StoreSticker sticker) {
            rootLayout.setTag(sticker);
            freeUseLayout.setTag(sticker);

            // Loads the cover cropped to the card's centre.
            Glide.with(activity).load(sticker.getCoverUrl()).transform(new MultiTransformation<>(new CenterCrop())).into(coverView);

            // Pro: downloaded shows the use background and label, downloading shows the spinner,
            // anything else shows the free label; the video icon stays hidden.
            if (MembershipUtils.isPro()) {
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
                // Non-pro users see the video icon, which marks the ad needed to unlock.
                videoView.setVisibility(View.VISIBLE);
                // An unlocked sticker shows the use label even before it is downloaded, unless it
                // is downloading, in which case the spinner shows.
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
                    // A locked sticker shows the free background with either the spinner while
                    // downloading or the free label.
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
     * Footer row whose only button opens the full store.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView moreView;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);

            moreView = itemView.findViewById(R.id.more_view);
            moreView.setOnClickListener(this);
        }

        private void openStore() {
            // Same permission check as the header's openStore: the request is made when permission
            // is missing, and the store opens otherwise.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (!StoragePermissionUtils.hasPermission(activity)) {
                    StoragePermissionUtils.requestPermission(activity);
                } else {
                    StoreActivity.start(activity);
                }
            } else {
                if (!MediaPermissionUtils.hasPermission(activity)) {
                    MediaPermissionUtils.requestPermission(activity);
                } else {
                    StoreActivity.start(activity);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.more_view) {
                openStore();
            }
        }
    }
}
