/*
 * Lists store templates as a two-column grid of cards and drives the flow from tap to editor. A
 * tap on a card or its free button goes to onTemplateUse. That method first requires the rating
 * unlock, then downloads or opens the template for members or for unlocked templates. For a locked
 * template it offers a rewarded ad. The ad callbacks unlock the template and persist it as JSON in
 * AppPreferences, and a download starts once the ad opens. Only one download runs at a time,
 * tracked by pendingTemplate and downloader. Download state 3 shows a spinner, 2 means the file is
 * present, and 1 is restored on cancel or failure. startUse builds a Template for EditorState and
 * either posts an event or opens TemplateActivity.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import preferences.AppPreferences;
import utils.LogUtils;
import util.NetworkUtils;
import util.ScreenUtils;

import ads.RewardedAdManager;

import android.app.Activity;
import android.app.Dialog;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.common.view.CommonDialog;
import com.valrerex.musicvideomaker.common.view.LoadingDialog;
import com.valrerex.musicvideomaker.materiallibrary.StoreTemplateActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplate;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplateAll;
import com.valrerex.musicvideomaker.phototemplate.TemplateActivity;
import com.valrerex.musicvideomaker.phototemplate.bean.Template;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.collagemaker.R;

import download.FileDownloader;

import editor.EditorState;
import picker.PickerSettings;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import event.StartUseStoreTemplatesEvent;
import event.DownloadStoreTemplateSuccessEvent;

import membership.MembershipUtils;

import files.FileUtils;

public class StoreTemplateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, DialogInterface.OnCancelListener, RewardedAdManager.RewardedAdListener {

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Card width in pixels for two columns. For example, with 20 dp at 60 px and 15 dp at 45 px on
     * a 1080 px screen: (1080 - 120 - 45) / 2 = 457.
     */
    private int itemWidth;
    /**
     * Width of the free/use button, sized so the store_free text fits at 11 sp with 44 dp of
     * padding.
     */
    private int freeButtonWidth;

    private List<StoreTemplateAll> templateList;

    private LoadingDialog loadingDialog;

    /**
     * True from showRewardedAd until the ad loads, fails to load or the dialog is cancelled. It
     * decides whether the loading dialog appears and whether a loaded ad is shown.
     */
    private boolean rewardedLoading;

    /**
     * The single template currently downloading, or null. startTemplateDownload cancels any other
     * download before replacing it.
     */
    private StoreTemplate pendingTemplate;

    private FileDownloader downloader;

    /**
     * Template the last ad was requested for. It is not reset after the flow, so later ad
     * callbacks still act on it.
     */
    private StoreTemplate rewardedTemplate;


    public StoreTemplateListAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

        this.itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20) * 2 - ScreenUtils.dpToPx(15)) / 2;

        Paint p = new Paint();
        p.setTextSize(ScreenUtils.sp2px(11.0f));
        float length = p.measureText(activity.getString(R.string.store_free));
        // For example, text 60 px wide plus 44 dp at 3 px per dp gives 60 + 132 = 192.
        freeButtonWidth = (int) (length + ScreenUtils.dpToPx(21.5f + 22.5f));

        this.loadingDialog = new LoadingDialog(activity);
        // Cancelling the dialog runs onCancel, which stops waiting for the ad.
        loadingDialog.setOnCancelListener(this);
    }

    public void setTemplates(List<StoreTemplateAll> templates) {
        this.templateList = templates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry must be a StoreTemplate. Any other entry makes this throw RuntimeException.
        if (getTemplate(position) instanceof StoreTemplate) {
            return 1;
        }
        throw new RuntimeException();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.store_template_list_item, parent, false);
            return new TemplateViewHolder(v);
        }
        throw new RuntimeException();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TemplateViewHolder) {
            TemplateViewHolder vh = (TemplateViewHolder) holder;
            StoreTemplateAll template = getTemplate(position);
            if (template instanceof StoreTemplate) {
                vh.bind((StoreTemplate) template);
            }
        }
    }

    @Override
    public int getItemCount() {
        return templateList == null ? 0 : templateList.size();
    }

    @Override
    public void onClick(View v) {
        // Both views carry the bound StoreTemplate as their tag from bind, and both lead to the
        // same onTemplateUse logic.
        switch (v.getId()) {
            case R.id.root_layout:
                onTemplateUse((StoreTemplate) v.getTag());
                break;
            case R.id.free_use_layout:
                onFreeUse((StoreTemplate) v.getTag());
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.i("myc", "onCancel.");
        rewardedLoading = false;
        RewardedAdManager.getInstance().clearListener();
    }

    @Override
    public void onUserEarnedReward() {
        Log.i("myc", "onUserEarnedReward.");
        dismissLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        onRewardedFinish();
    }

    @Override
    public void onRewardedAdLoading() {
        // The dialog is reshown only while the user is still waiting for the ad.
        dismissLoadingDialog();
        Log.i("myc", "onRewardedAdLoading: " + this.rewardedLoading);
        if (rewardedLoading) {
            showLoadingDialog();
        }
    }

    @Override
    public void onRewardedAdLoaded() {
        dismissLoadingDialog();
        Log.i("myc", "onRewardedAdLoaded: " + this.rewardedLoading);
        // The flag is cleared before show, so a repeated loaded callback cannot show the ad a
        // second time.
        if (this.rewardedLoading) {
            this.rewardedLoading = false;
            RewardedAdManager.getInstance().show(activity);
        }
    }

    @Override
    public void onRewardedAdFailedToShow() {
        Log.i("myc", "onRewardedAdFailedToShow.");
        dismissLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        // A failure to show still unlocks the template through onRewardedFinish, the same as
        // earning the reward.
        onRewardedFinish();
    }

    @Override
    public void onRewardedAdOpened() {
        Log.i("myc", "onRewardedAdOpened.");
        // The download runs while the ad plays, so the file may be ready when the ad ends.
        if (rewardedTemplate != null) {
            startTemplateDownload(rewardedTemplate);
        }
    }

    @Override
    public void onRewardedAdClosed() {
        Log.i("myc", "onRewardedAdClosed.");
        dismissLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
    }

    @Override
    public void onRewardedAdFailedToLoad() {
        Log.i("myc", "onRewardedAdFailedToLoad.");
        rewardedLoading = false;
        dismissLoadingDialog();
        RewardedAdManager.getInstance().clearListener();
        // A failure to load also grants the unlock through onRewardedFinish.
        onRewardedFinish();
    }

    /**
     * Decision order is rating unlock first, then membership, then the template's unlocked flag.
     * Only a locked template for a non-member reaches the ad prompt.
     */
    private void onTemplateUse(StoreTemplate template) {
        if (checkRatingUnlock()) {
            return;
        }
        if (MembershipUtils.isPro()) {
            // Members skip the unlocked check. State 2 opens the template directly, and any other
            // state downloads it.
            if (template.getDownloadState() == 2) {
                startUse(template);
            } else {
                startTemplateDownload(template);
            }
        } else {
            if (template.isUnlocked()) {
                if (template.getDownloadState() == 2) {
                    startUse(template);
                } else {
                    startTemplateDownload(template);
                }
            } else {
                // The ad is requested only after the user confirms the dialog.
                new CommonDialog(activity)
                        .setMessage(R.string.store_watching_video_for_freely)
                        .setOnOkListener(new CommonDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                showRewardedAd(template);
                            }
                        })
                        .show();
            }
        }
    }

    private void onFreeUse(StoreTemplate template) {
        onTemplateUse(template);
    }

    private void showRewardedAd(StoreTemplate template) {
        Log.i("myc", "showRewardedAd.");
        // When offline, only a toast appears and no ad state changes.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        rewardedLoading = true;
        rewardedTemplate = template;
        // The listener is registered before loadAd so that every load callback reaches this
        // adapter.
        RewardedAdManager.getInstance().setListener(this);
        RewardedAdManager.getInstance().loadAd();
    }

    private void showLoadingDialog() {
        try {
            // Any exception from showing or dismissing is logged and swallowed, so the ad
            // callbacks carry on.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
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

    private void startTemplateDownload(StoreTemplate template) {
        Log.i("myc", "startStoreTemplateDownload.");
        // Tapping the template already downloading does nothing. A different template cancels the
        // running download and puts the old one back to state 1, unless it already finished with
        // state 2.
        if (pendingTemplate != null) {
            if (pendingTemplate.equals(template)) {
                return;
            } else {
                cancelDownload();
                if (pendingTemplate.getDownloadState() != 2) {
                    pendingTemplate.setDownloadState(1);
                }
                pendingTemplate = null;
            }
        }
        // A template already in state 2 starts no download and only refreshes the list.
        if (template.getDownloadState() != 2) {
            pendingTemplate = template;
            template.setDownloadState(3);
            startDownload();
        }
        // The refresh makes state 3 show the spinner on the card.
        notifyDataSetChanged();
    }

    private void startDownload() {
        Log.i("myc", "startDownload.");
        // Both early exits go through onDownloadFailed, which restores state 1 and shows a toast.
        if (!NetworkUtils.isNetworkAvailable()) {
            onDownloadFailed();
            return;
        }
        if (pendingTemplate == null) {
            onDownloadFailed();
            return;
        }
        // Drops any leftover downloader, so only one callback source stays active.
        cancelDownload();
        String url = pendingTemplate.getDownloadUrl();
        // Same path as prepareLocalPath checks, so a finished download is found later by startUse.
        String savePath = FileUtils.getTemplateFilePath(pendingTemplate.getId(), "template.png");
        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + savePath);
        downloader = new FileDownloader(url, savePath, new FileDownloader.DownloadListener() {
            @Override
            public void onFailure() {
                StoreTemplateListAdapter.this.onDownloadFailed();
            }

            @Override
            public void onSuccess(String path) {
                StoreTemplateListAdapter.this.onDownloadSuccess(path);
            }
        });
        downloader.start();
    }

    private void cancelDownload() {
        Log.i("myc", "cancelDownload.");
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
    }

    /**
     * Sets a 10 * 60 * 1000 = 600000 ms (ten-minute) expiry and rewrites the saved JSON list. An
     * equal entry is removed and the template is appended at the end. For example, a stored [A, B]
     * with A rewarded becomes [B, A].
     */
    private void onRewardedFinish() {
        Log.i("myc", "onRewardedFinish, rewardedStoreTemplate: " + rewardedTemplate);
        if (rewardedTemplate != null) {
            rewardedTemplate.setUnlockExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);
            List<StoreTemplate> list = new ArrayList<>();
            String jsonStr = AppPreferences.getInstance().getFreeStoreTemplates();
            if (!TextUtils.isEmpty(jsonStr)) {
                List<StoreTemplate> freeTemplates = new Gson().fromJson(jsonStr, new TypeToken<List<StoreTemplate>>() {}.getType());
                if (freeTemplates != null && freeTemplates.size() > 0) {
                    int index = freeTemplates.indexOf(rewardedTemplate);
                    if (index > -1) {
                        freeTemplates.remove(index);
                    }
                    list.addAll(freeTemplates);
                }
            }
            list.add(rewardedTemplate);
            Log.i("myc", "freeStoreTemplates: " + new Gson().toJson(list));
            AppPreferences.getInstance().setFreeStoreTemplates(new Gson().toJson(list));

            // The in-memory flag makes bind show the use button right away.
            rewardedTemplate.setUnlocked(true);
        }
        notifyDataSetChanged();
    }

    private void onDownloadSuccess(String path) {
        Log.i("myc", "onStoreTemplateDownloadSuccess, path: " + path);
        downloader = null;
        // Clearing downloader and setting state 2 lets a later tap on this template go straight to
        // startUse.
        if (pendingTemplate != null) {
            pendingTemplate.setDownloadState(2);
        }
        // For members, the downloaded template is also stored in the free list with the same
        // ten-minute expiry as the reward path.
        if (MembershipUtils.isPro()) {
            pendingTemplate.setUnlockExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);
            List<StoreTemplate> list = new ArrayList<>();
            String jsonStr = AppPreferences.getInstance().getFreeStoreTemplates();
            if (!TextUtils.isEmpty(jsonStr)) {
                List<StoreTemplate> freeTemplates = new Gson().fromJson(jsonStr, new TypeToken<List<StoreTemplate>>() {}.getType());
                if (freeTemplates != null && freeTemplates.size() > 0) {
                    int index = freeTemplates.indexOf(pendingTemplate);
                    if (index > -1) {
                        freeTemplates.remove(index);
                    }
                    list.addAll(freeTemplates);
                }
            }
            list.add(pendingTemplate);
            Log.i("myc", "freeStoreTemplates: " + new Gson().toJson(list));
            AppPreferences.getInstance().setFreeStoreTemplates(new Gson().toJson(list));
        }
        pendingTemplate = null;
        // Other screens learn of the download through this event.
        new DownloadStoreTemplateSuccessEvent().post();
        notifyDataSetChanged();
    }

    private void onDownloadFailed() {
        Log.i("myc", "onDownloadFailed.");
        downloader = null;
        if (pendingTemplate != null) {
            // A template already in state 2 keeps that state, and every other state is reset to 1.
            if (pendingTemplate.getDownloadState() != 2) {
                pendingTemplate.setDownloadState(1);
            }
        }
        pendingTemplate = null;
        // The toast separates a lost network from other download failures.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the store fields into a new Template, sets origin 1, and resolves its local file
     * before handing it to EditorState.
     */
    private void startUse(StoreTemplate template) {
        Log.i("myc", "startUse.");
        Template t = new Template();
        t.setId(template.getId());
        t.setWidth(template.getWidth());
        t.setHeight(template.getHeight());
        t.setName(template.getName());
        t.setCategory(template.getCategory());
        t.setConfig(template.getConfig());
        t.setOrigin(1);

        prepareLocalPath(t);

        EditorState.getInstance().setTemplate(t);

        // When the store activity is already active, the template is saved through
        // StartUseStoreTemplatesEvent rather than by opening TemplateActivity.
        if (StoreTemplateActivity.isActive) {
            new StartUseStoreTemplatesEvent().post();
        } else {
            PickerSettings.getInstance().setMode(3);
            TemplateActivity.start(activity);
        }
    }

    private void prepareLocalPath(Template t) {
        String path = FileUtils.getTemplateFilePath(t.getId(), "template.png");
        File file = new File(path);
        // A present file gives the real path and state 2. A missing file gives an empty path and
        // state 1.
        if (file.exists()) {
            t.setLocalPath(path);
            t.setDownloadState(2);
        } else {
            t.setLocalPath("");
            t.setDownloadState(1);
        }
    }

    private boolean checkRatingUnlock() {
        // Returns true after showing the rating dialog, and onTemplateUse then stops.
        if (!AppPreferences.getInstance().isRatingUnlocked()) {
            RatingToUnlockDialog d = new RatingToUnlockDialog(activity);
            d.show();
            return true;
        }
        return false;
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout rootLayout;
        private ImageView iconView;
        private RelativeLayout freeUseLayout;
        private LinearLayout freeLayout;
        private ImageView videoView;
        private TextView useView;
        private CircularProgressBar downloadingView;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(StoreTemplateListAdapter.this);
            iconView = itemView.findViewById(R.id.icon_view);
            freeUseLayout = itemView.findViewById(R.id.free_use_layout);
            freeUseLayout.setOnClickListener(StoreTemplateListAdapter.this);
            // Every card gets the same button width, computed once in the constructor.
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) freeUseLayout.getLayoutParams();
            fl.width = freeButtonWidth;
            freeUseLayout.setLayoutParams(fl);

            freeLayout = itemView.findViewById(R.id.free_layout);
            videoView = itemView.findViewById(R.id.video_view);
            useView = itemView.findViewById(R.id.use_view);

            downloadingView = itemView.findViewById(R.id.downloading_view);
        }

        public void bind(StoreTemplate template) {
            int itemWidth = StoreTemplateListAdapter.this.itemWidth;
            // Keeps the template's aspect ratio. For example, a 720 x 1280 template at width 457
            // gives 457 * 1.777... = 812.4, truncated to 812.
            int itemHeight = (int) (itemWidth * (template.getHeight() * 1.0f / template.getWidth()));

            // The tags let onClick find the bound template, since holders are reused.
            rootLayout.setTag(template);
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            fl.width = itemWidth;
            fl.height = itemHeight;
            rootLayout.setLayoutParams(fl);

            freeUseLayout.setTag(template);

            // Glide decodes the icon at the card's own size.
            Glide.with(activity)
                    .load(template.getIconUrl())
                    .override(itemWidth, itemHeight)
                    .into(iconView);

            // For members the video mark is hidden, and the button shows use for state 2, a
            // spinner for state 3, and the free label otherwise.
            if (MembershipUtils.isPro()) {
                videoView.setVisibility(View.GONE);
                if (template.getDownloadState() == 2) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    freeLayout.setVisibility(View.INVISIBLE);
                    useView.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.GONE);
                } else {
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (template.getDownloadState() == 3) {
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
                videoView.setVisibility(View.VISIBLE);
                // For non-members the video mark shows. Unlocked templates get the use background
                // with a spinner during state 3 and the use text otherwise, even before download.
                // Locked ones get the free background with a spinner or the free label.
                if (template.isUnlocked()) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    if (template.getDownloadState() == 3) {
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
                    if (template.getDownloadState() == 3) {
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

    public StoreTemplateAll getTemplate(int position) {
        // Returns null with no list. An out-of-range position throws from List.get.
        return templateList == null ? null : templateList.get(position);
    }

}
