/*
 * Presenter for the home screen, holding only the MainView it was given. start runs once from
 * onCreate: it requests the banner and may show the app-open and interstitial ads, all gated by
 * AdConfig, then preloads a rewarded ad. resume runs on every onResume. It rebuilds the sticker
 * list from a bundled JSON asset, marking each sticker downloaded or not from its folder on disk
 * and unlocked or locked from the free-sticker record saved in preferences. It then walks a rating
 * prompt flow whose state (launch count, first-launch time, last prompt time, rated and dismissed
 * flags) lives entirely in AppPreferences.
 */
package com.valrerex.musicvideomaker.main.presenter;

import ads.AdConfig;
import ads.AppOpenAdManager;
import ads.RewardedAdManager;
import interstitial.InterstitialAdManager;

import preferences.AppPreferences;
import files.FileUtils;
import utils.LogUtils;
import utils.PermissionHelper;
import utils.PermissionRequestHelper;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.common.view.CommonDialog;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerMain;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerMore;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickers;
import com.valrerex.musicvideomaker.rating.RatingDialog;
import com.sunfire.collagemaker.R;

import membership.MembershipUtils;
import mainview.MainView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainPresenter {

    private MainView view;

    public MainPresenter(MainView view) {
        this.view = view;
    }

    /**
     * Lines are joined without separators, which is harmless for JSON. If reading fails, it
     * returns whatever was read before the error, often the empty string, which loadStickers then
     * skips.
     */
    private String readStickersJson() {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = MusicVideoMakerApplication.getInstance().getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open("M/S/X.json")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Throwable e) {
            LogUtils.logException(e);
        }
        return builder.toString();
    }

    private void loadStickers() {
        try {
            String json = readStickersJson();
            if (!TextUtils.isEmpty(json)) {
                // If the JSON is malformed, Gson throws and the catch below logs it, so the view
                // is not updated on that resume.
                List<StoreSticker> stickers = new Gson().fromJson(json, StoreStickers.class).getStickers();
                if (stickers != null && stickers.size() > 0) {
                    String freeStoreStickersJson = AppPreferences.getInstance().getFreeStickersJson();
                    List<StoreSticker> freeStoreStickers = null;
                    if (!TextUtils.isEmpty(freeStoreStickersJson)) {
                        freeStoreStickers = new Gson().fromJson(freeStoreStickersJson, new TypeToken<List<StoreSticker>>() {
                        }.getType());
                    }
                    Log.i("myc", "loadStickers, freeStoreStickers: " + freeStoreStickersJson);
                    for (StoreSticker sticker : stickers) {
                        checkStickerFiles(sticker);
                        if (freeStoreStickers != null) {
                            // The match uses StoreSticker's equals. Stickers absent from the free
                            // list keep whatever unlocked value the asset JSON gave them.
                            int position = freeStoreStickers.indexOf(sticker);
                            if (position > -1) {
                                StoreSticker freeSticker = freeStoreStickers.get(position);
                                // Unlocked for pro users or while the free period has not expired
                                if (MembershipUtils.isPro() || freeSticker.getExpireTime() > System.currentTimeMillis()) {
                                    sticker.setUnlocked(true);
                                } else {
                                    sticker.setUnlocked(false);
                                }
                            }
                        }
                    }

                    // The list sent to the view is a header (StoreStickerMain), then the stickers,
                    // then a StoreStickerMore. For example, 3 stickers give 5 entries. Because
                    // this branch needs at least one sticker, items always holds at least 2
                    // entries, so the trailing entry is always added.
                    List<StoreStickerAll> items = new ArrayList<>();
                    StoreStickerMain main = new StoreStickerMain();
                    items.add(main);
                    items.addAll(stickers);
                    if (items.size() > 1) {
                        StoreStickerMore more = new StoreStickerMore();
                        items.add(more);
                    }
                    view.setStickers(items);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void loadRewardedAd() {
        RewardedAdManager.getInstance().loadAd();
    }

    /**
     * Status 1 with an empty path means not downloaded, and status 2 with the folder path means
     * downloaded. For example, a folder with 5 files is status 1 and one with 6 files is status 2.
     * A null listing (an I/O failure) also counts as not downloaded.
     */
    private void checkStickerFiles(StoreSticker sticker) {
        String stickerFolder = FileUtils.getStickerDirectory(sticker.getId());
        File root = new File(stickerFolder);
        // The sticker counts as downloaded only when its folder holds more than 5 files
        if (root.exists() && root.isDirectory()) {
            String[] list = root.list();
            if (list == null || list.length <= 5) {
                sticker.setPath("");
                sticker.setStatus(1);
                return;
            }
            sticker.setPath(stickerFolder);
            sticker.setStatus(2);
            return;
        }
        sticker.setPath("");
        sticker.setStatus(1);
    }

    private void showAdIfAllowed() {
        // The same gate decides both the interstitial here and the banner in start.
        boolean canShowAd = AdConfig.canShowAd();
        Log.i("ump", "canShowAd: " + canShowAd);
        if (canShowAd) {
            InterstitialAdManager.getInstance().showAd(view.getActivity());
        }
    }

    /**
     * AdConfig.canShowAd is checked twice, once for the banner and once inside showAdIfAllowed for
     * the interstitial. So when ads are allowed, both are requested on the same start.
     */
    public void start() {
        if (AdConfig.canShowAd()) {
            view.loadBannerAd();
        }
        if (AdConfig.isAppOpenAdEnabled()) {
            AppOpenAdManager.getInstance().showAd(view.getActivity());
        }
        showAdIfAllowed();
        loadRewardedAd();
    }

    public void exit() {
        // Relies on MainView exposing finish. That ends MainActivity, whose onDestroy then exits
        // the process unless a language change is pending.
        view.finish();
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both helpers get every result, and nothing stops after the first one.
        PermissionHelper.handleResult(view.getActivity(), requestCode, permissions, grantResults);
        PermissionRequestHelper.handleResult(view.getActivity(), requestCode, permissions, grantResults);
    }

    public void resume() {
        loadStickers();
        // Ask for a rating once the app has been launched at least twice and more than
        // a day has passed since the first prompt and since the last rating prompt
        boolean isRated = AppPreferences.getInstance().isRated();
        boolean isRatingDismissed = AppPreferences.getInstance().isRatingDismissed();
        int ratingLaunchCount = AppPreferences.getInstance().getRatingLaunchCount();
        if (!isRated && !isRatingDismissed && ratingLaunchCount >= 2) {
            long firstLaunchTime = AppPreferences.getInstance().getFirstLaunchTime();
            // A stored first-launch time of 0 means it was never recorded. That branch records it
            // now and asks the "satisfied?" question first, and only Yes opens the rating dialog.
            if (firstLaunchTime > 0) {
                long now = System.currentTimeMillis();
                long timeSinceFirstLaunch = now - firstLaunchTime;
                // The window is 86,400,000 ms. For example, with a first launch 30 hours ago and
                // no prior prompt (0), the dialog shows. With a prompt 10 hours ago, it waits
                // until more than 24 hours have passed since that prompt.
                if (timeSinceFirstLaunch > 24 * 60 * 60 * 1000L) {
                    long lastRatingPrompt = AppPreferences.getInstance().getRatingDialogShowTime();
                    if (lastRatingPrompt > 0) {
                        long timeSinceLastRatingPrompt = now - lastRatingPrompt;
                        if (timeSinceLastRatingPrompt > 24 * 60 * 60 * 1000L) {
                            new RatingDialog(view.getActivity()).show();
                        }
                    } else {
                        new RatingDialog(view.getActivity()).show();
                    }
                }
            } else {
                AppPreferences.getInstance().setFirstLaunchTime(System.currentTimeMillis());
                new CommonDialog(view.getActivity())
                        .setMessage(R.string.rating_satisfied_message)
                        .setCancelText(R.string.common_no)
                        .setOkText(R.string.common_yes)
                        .setOnOkListener(new CommonDialog.OnOkListener() {

                            @Override
                            public void onOk() {
                                new RatingDialog(view.getActivity()).show();
                            }

                        })
                        .show();
            }
        }
    }

}
