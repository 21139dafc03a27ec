/*
 * Drives the editor screen's layout and tool panels from one set of pixel heights. setupLayout
 * derives the preview, toolbar and panel bounds from the screen height minus the banner, and each
 * show method reuses those fields to size and place its panel through EditorView. A tool method
 * swaps in a new fragment only when the current one is of another type, then asks the view to open
 * the panel, usually after a 100 ms main-thread delay. Back presses pass through child fragments,
 * then open panels, then the preview, before an exit dialog. Each resume after the first reruns a
 * LoadTask, and either outcome posts a photo list refresh.
 */
package app.editor;

import textedit.EditTextEvent;

import util.ScreenUtils;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.musicvideo.PreviewFragment;
import com.valrerex.musicvideomaker.photomodule.add.AddFragment;
import com.valrerex.musicvideomaker.photomodule.background.BackgroundFragment;
import com.valrerex.musicvideomaker.photomodule.filter.FilterFragment;
import com.valrerex.musicvideomaker.photomodule.fit.FitFragment;
import com.valrerex.musicvideomaker.photomodule.frame.FrameFragment;
import com.valrerex.musicvideomaker.photomodule.music.MusicFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;
import com.valrerex.musicvideomaker.photomodule.time.TimeFragment;
import com.valrerex.musicvideomaker.photomodule.transition.TransitionFragment;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.collagemaker.R;

import editor.EditorState;
import photoselection.PhotoSelection;
import loader.LoadTask;
import text.HideTextInputEvent;
import editevents.ResetEditEvent;
import selection.StoreSelectionManager;
import contract.EditorView;
import contract.FinishAware;
import export.ExportManager;
import save.SaveEvent;
import filter.FilterEvent;
import ads.AdManager;
import ads.AdConfig;
import runner.TaskRunner;
import appevent.PhotoListRefreshEvent;

import java.util.List;

/**
 * Presenter for the photo editor screen. It computes the vertical layout, opens and closes the
 * edit panels, and handles back and save. Two flags track panel state: inSubEdit is set while a
 * tool panel such as filter, music or sticker is open, and panelExpanded is set while the short
 * text panel is open. Every height subtracts bannerHeight, so all panel sizes shrink when a
 * banner is shown.
 */
public class EditorPresenter implements FinishAware {

    private EditorView view;
    private int bannerHeight;
    private int topBarHeight;
    /**
     * Height in pixels of the preview area, set by setupLayout; every panel method subtracts it
     * when deriving panelTop, so a panel shown before setupLayout works with 0.
     */
    private int contentHeight;
    /**
     * Top offset handed to openPanel, recomputed by each tool method as half of (panelHeight -
     * contentHeight); it is negative whenever the panel is shorter than the preview.
     */
    private int panelTop;
    /**
     * Y position where the bottom toolbar starts, equal to the available height minus the bottom
     * toolbar height; closing calls pass it back to the view.
     */
    private int toolbarTop;
    /**
     * Shared by all panel methods; the delayed runnables read this field when they fire, so the
     * last method to run before a post executes decides the height used.
     */
    private int panelHeight;
    private int panelBottom;
    /**
     * Screen height minus banner height; showFullPanel also uses it as the panel height.
     */
    private int fullHeight;
    /**
     * Last fragment handed to view.showFragment; closing a panel does not clear it, so reopening
     * the same tool reuses the fragment and skips showFragment.
     */
    private BaseFragment currentFragment;
    private boolean inSubEdit;
    private boolean panelExpanded;
    private boolean skipResume;

    /**
     * Read once here; setupLayout checks it again together with AdConfig before showing the
     * banner.
     */
    private boolean adEnabled;
    private EditorHelper editHelper;
    private LoadTask loadTask;
    /**
     * Starts at 0, so the first save click always passes the one-second check.
     */
    private long lastSaveTime;

    public EditorPresenter(EditorView view) {
        this.view = view;
        editHelper = new EditorHelper(this);
        loadTask = new LoadTask();
        // Both outcomes of the load are routed to refreshView through this callback.
        loadTask.setCallback(refreshListener);
        skipResume = true;
        // bannerHeight is in pixels, and stays 0 unless both the ad config
        // and the banner are enabled.
        adEnabled = AdManager.getInstance().isBannerEnabled();
        if (AdConfig.isEnabled() && adEnabled) {
            bannerHeight = ScreenUtils.dpToPx(AdManager.getInstance().getBannerHeight());
        }
    }

    /**
     * Treats success and failure alike: either way the photo list refresh is posted, and the
     * String result is ignored.
     */
    private TaskRunner.Callback<String> refreshListener = new TaskRunner.Callback<String>() {
        @Override
        public void onSuccess(String s) {
            refreshView();
        }

        @Override
        public void onError() {
            refreshView();
        }
    };

    private void refreshView() {
        // Posts nothing once the view reports it is finishing.
        if (!view.isFinishing()) {
            new PhotoListRefreshEvent().post();
        }
    }

    // Ignores repeated save clicks within one second.
    private void trySave() {
        // With clicks at 0 ms, 600 ms and 1200 ms, the second is dropped and the third posts a
        // SaveEvent, because only accepted clicks update lastSaveTime.
        if (System.currentTimeMillis() - lastSaveTime < 1000) {
            return;
        }
        lastSaveTime = System.currentTimeMillis();
        new SaveEvent().post();
    }

    public void setupLayout() {
        List<Photo> photos = PhotoSelection.getInstance().getPhotos();
        // A null or empty photo selection finishes the screen instead of laying it out.
        if (photos != null && photos.size() > 0) {
            int availableHeight = ScreenUtils.getScreenHeight() - bannerHeight;
            int toolbarHeight = ScreenUtils.dpToPx(69.0F);
            int bottomToolbarHeight = (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_layout_height);
            // For example, on a 2000 px screen with a 150 px banner, 69 dp = 207 px at density 3,
            // a 300 px bottom toolbar and 30 dp = 90 px, contentHeight = 1850 - 207 - 300 - 90 =
            // 1253.
            contentHeight = availableHeight - toolbarHeight - bottomToolbarHeight - ScreenUtils.dpToPx(30.0F);

            view.setPreviewSize(ScreenUtils.getScreenWidth(), contentHeight);

            topBarHeight = toolbarHeight;

            // fullHeight and panelBottom both equal the available height and mark the lower edge
            // that the panel calls use.
            toolbarTop = availableHeight - bottomToolbarHeight;
            fullHeight = availableHeight;
            panelBottom = availableHeight;

            view.initLayout(toolbarHeight, toolbarTop, fullHeight);
            // The helper is initialized before restoreLastPanel, whose panel opens 250 ms later on
            // the main thread.
            editHelper.init();
            restoreLastPanel();
            // Uses the same two checks that made bannerHeight non-zero, so the heights computed
            // above match whether the banner is shown.
            if (AdConfig.isEnabled() && adEnabled) {
                view.showBannerAd();
            }
        } else {
            view.finish();
        }
    }

    // Reopens the panel for a pending background, frame or sticker selection.
    private void restoreLastPanel() {
        // Only the first match, in the order background, frame, sticker, opens a panel; the other
        // selections stay in StoreSelectionManager.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StoreSelectionManager.getInstance().getStoreBackground() != null) {
                    showBackgroundPanel();
                } else if (StoreSelectionManager.getInstance().getSelectedFrame() != null) {
                    showFramePanel();
                } else if (StoreSelectionManager.getInstance().getSelectedSticker() != null) {
                    showStickerPanel();
                }
            }
        }, 250);
    }

    public void onResume() {
        // The first resume follows creation, so nothing needs reloading then.
        if (skipResume) {
            skipResume = false;
            return;
        }
        // While the add panel is current, the reload waits 250 ms on the main looper; with any
        // other fragment it runs at once.
        if (currentFragment instanceof AddFragment) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    runLoadTask();
                }
            }, 250);
        } else {
            runLoadTask();
        }
    }

    private void runLoadTask() {
        // When LoadTask reports it cannot execute, this call triggers no reload and nothing is
        // queued for later.
        if (!loadTask.canExecute()) {
            return;
        }
        loadTask.execute();
    }

    /**
     * Pause and destroy only forward the lifecycle to the EditorHelper created in the constructor.
     */
    public void onPause() {
        editHelper.pause();
    }

    public void onDestroy() {
        editHelper.destroy();
    }

    @Override
    public boolean isFinishing() {
        // Exposes the view's finishing state to code that holds this presenter as FinishAware,
        // such as the helper built with it.
        return view.isFinishing();
    }

    /**
     * Closes a tool panel back to the toolbar layout but leaves panelExpanded and currentFragment
     * unchanged.
     */
    private void dismissEditPanel() {
        inSubEdit = false;
        view.closePanel(topBarHeight, toolbarTop, fullHeight);
        // Only the text and sticker tools clear both selections in EditorState and post
        // ResetEditEvent; closing any other tool leaves those selections as they are.
        if (currentFragment instanceof TextFragment ||
                currentFragment instanceof StickerFragment) {
            EditorState.getInstance().setSelectedText(null);
            EditorState.getInstance().setSelectedSticker(null);
            new ResetEditEvent().post();
        }
    }

    /**
     * Reached from handleBack when the short text panel is open; unlike the collapse in
     * dismissPanelIfNeeded, it also posts ResetEditEvent.
     */
    private void closeSubPanel() {
        collapsePanel();
        new ResetEditEvent().post();
    }

    /**
     * Clears panelExpanded only; inSubEdit keeps its value.
     */
    private void collapsePanel() {
        panelExpanded = false;
        view.closeTextPanel(toolbarTop, fullHeight);
    }

    private void onBackPressed() {
        handleBack();
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    /**
     * The back view takes the same path as a hardware back press, and any id other than back or
     * save is ignored.
     */
    public void onViewClick(int viewId) {
        if (viewId == R.id.back_view) {
            onBackPressed();
        } else if (viewId == R.id.save_view) {
            trySave();
        }
    }


    /**
     * Hidden input opens the short text panel with a new TextFragment each time, even if one is
     * current; visible input closes the tool panel through dismissEditPanel.
     */
    public void toggleText(HideTextInputEvent event) {
        if (event.isHidden()) {
            panelExpanded = true;
            // For example, a 2000 px screen with no banner and an 80 dimension of 240 px gives a
            // panel height of 1760 px.
            panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                    (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_80);

            TextFragment textFragment = TextFragment.newInstance();
            currentFragment = textFragment;
            view.showFragment(textFragment);

            // Posted after showFragment returns; the runnable reads topBarHeight and panelHeight
            // when it fires, not when it is posted.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.openTextPanel(topBarHeight, panelHeight);
                }
            }, 100);
        } else {
            dismissEditPanel();
        }
    }

    /**
     * Same steps as the filter, fit, background, frame, transition and time panels: set inSubEdit,
     * size the panel from the 180 dimension, and swap fragments only on a type change.
     */
    public void showMusicPanel() {

        inSubEdit = true;
        int panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_180);
        // With a 2000 px screen, no banner, a 180 dimension of 540 px and contentHeight 1500,
        // panelHeight = 1460 and panelTop = (1460 - 1500) / 2 = -20.
        panelTop = (panelHeight - contentHeight) / 2;
        this.panelHeight = panelHeight;

        // A MusicFragment that is already current is kept, and the panel reopens at once with the
        // recomputed height.
        if (!(currentFragment != null && currentFragment instanceof MusicFragment)) {
            MusicFragment musicFragment = MusicFragment.newInstance();
            currentFragment = musicFragment;
            view.showFragment(musicFragment);

            // The delayed call reads the fields rather than the local, so values written by a
            // later panel method before it fires are the ones used.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.openPanel(panelTop, panelBottom, EditorPresenter.this.panelHeight);
                }
            }, 100);
        } else {
            view.openPanel(panelTop, panelBottom, panelHeight);
        }
    }

    /**
     * Grows the short text panel into a taller tool panel using the 380 dimension, turning
     * panelExpanded into inSubEdit; it does nothing unless the short panel is open, and keeps the
     * current fragment.
     */
    public void expandPanel() {
        if (!panelExpanded) {
            return;
        }
        panelExpanded = false;
        inSubEdit = true;
        int panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_380);
        panelTop = (panelHeight - contentHeight) / 2;
        this.panelHeight = panelHeight;
        view.openPanel(panelTop, panelBottom, panelHeight);
    }

    /**
     * Opens the panel from top 0 to fullHeight without touching inSubEdit, panelExpanded or
     * currentFragment.
     */
    public void showFullPanel() {
        view.openPanel(0, panelBottom, fullHeight);
    }

    /**
     * Same sizing and reuse rules as showMusicPanel, with FilterFragment as the tool.
     */
    public void showFilterPanel(FilterEvent item) {
        inSubEdit = true;
        int panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_180);
        panelTop = (panelHeight - contentHeight) / 2;
        this.panelHeight = panelHeight;

        if (!(currentFragment != null && currentFragment instanceof FilterFragment)) {
            FilterFragment filterFragment = FilterFragment.newInstance();
            currentFragment = filterFragment;
            view.showFragment(filterFragment);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.openPanel(panelTop, panelBottom, EditorPresenter.this.panelHeight);
                }
            }, 100);
        } else {
            view.openPanel(panelTop, panelBottom, panelHeight);
        }
    }

    /**
     * Same sizing and reuse rules as showMusicPanel, with FitFragment as the tool.
     */
    public void showFitPanel() {
        inSubEdit = true;
        int panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_180);
        panelTop = (panelHeight - contentHeight) / 2;
        this.panelHeight = panelHeight;

        if (!(currentFragment != null && currentFragment instanceof FitFragment)) {
            FitFragment fitFragment = FitFragment.newInstance();
            currentFragment = fitFragment;
            view.showFragment(fitFragment);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.openPanel(panelTop, panelBottom, EditorPresenter.this.panelHeight);
                }
            }, 100);
        } else {
            view.openPanel(panelTop, panelBottom, panelHeight);
        }
    }

    /**
     * Also opened by restoreLastPanel when a background selection is pending.
     */
    public void showBackgroundPanel() {

        inSubEdit = true;
        int panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_180);
        panelTop = (panelHeight - contentHeight) / 2;
        this.panelHeight = panelHeight;

        if (!(currentFragment != null && currentFragment instanceof BackgroundFragment)) {
            BackgroundFragment backgroundFragment = BackgroundFragment.newInstance();
            currentFragment = backgroundFragment;
            view.showFragment(backgroundFragment);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.openPanel(panelTop, panelBottom, EditorPresenter.this.panelHeight);
                }
            }, 100);
        } else {
            view.openPanel(panelTop, panelBottom, panelHeight);
        }
    }

    /**
     * Also opened by restoreLastPanel when a frame selection is pending and no background is.
     */
    public void showFramePanel() {
        inSubEdit = true;
        int panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_180);
        panelTop = (panelHeight - contentHeight) / 2;
        this.panelHeight = panelHeight;

        if (!(currentFragment != null && currentFragment instanceof FrameFragment)) {
            FrameFragment frameFragment = FrameFragment.newInstance();
            currentFragment = frameFragment;
            view.showFragment(frameFragment);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.openPanel(panelTop, panelBottom, EditorPresenter.this.panelHeight);
                }
            }, 100);
        } else {
            view.openPanel(panelTop, panelBottom, panelHeight);
        }
    }

    /**
     * Subtracts the 300 dimension instead of the 180 one; restoreLastPanel opens it only when no
     * background or frame is pending.
     */
    public void showStickerPanel() {
        inSubEdit = true;
        int panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_300);
        panelTop = (panelHeight - contentHeight) / 2;
        this.panelHeight = panelHeight;

        if (!(currentFragment != null && currentFragment instanceof StickerFragment)) {
            StickerFragment stickerFragment = StickerFragment.newInstance();
            currentFragment = stickerFragment;
            view.showFragment(stickerFragment);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.openPanel(panelTop, panelBottom, EditorPresenter.this.panelHeight);
                }
            }, 100);
        } else {
            view.openPanel(panelTop, panelBottom, panelHeight);
        }
    }

    /**
     * Sized like the sticker panel; while AddFragment is current, onResume delays its reload by
     * 250 ms.
     */
    public void showAddPanel() {
        inSubEdit = true;
        int panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_300);
        panelTop = (panelHeight - contentHeight) / 2;
        this.panelHeight = panelHeight;

        if (!(currentFragment != null && currentFragment instanceof AddFragment)) {
            AddFragment addFragment = AddFragment.newInstance();
            currentFragment = addFragment;
            view.showFragment(addFragment);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.openPanel(panelTop, panelBottom, EditorPresenter.this.panelHeight);
                }
            }, 100);
        } else {
            view.openPanel(panelTop, panelBottom, panelHeight);
        }
    }

    /**
     * Opens a new input dialog with empty text, while editText below prefills it with the event's
     * text.
     */
    public void showTextInputDialog() {
        TextInputDialog dialog = new TextInputDialog(view.getContext(), "");
        dialog.show();
    }

    public void editText(EditTextEvent event) {
        TextInputDialog dialog = new TextInputDialog(view.getContext(), event.getText());
        dialog.show();
    }

    /**
     * Returns early when the short text panel or the text tool panel is already open, so repeated
     * calls do not stack text fragments.
     */
    public void showTextPanel() {

        if (panelExpanded || (inSubEdit && currentFragment instanceof TextFragment)) {
            return;
        }
        panelExpanded = true;
        panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_80);
        // From another open tool the view switches panels in place; from the plain toolbar it
        // shows the text panel from panelBottom.
        if (inSubEdit) {
            inSubEdit = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.switchToTextPanel(topBarHeight, fullHeight, panelHeight);
                }
            }, 100);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.showTextPanel(panelBottom, panelHeight);
                }
            }, 100);
        }
        // The fragment is shown right away, while the posted panel call fires 100 ms later.
        TextFragment textFragment = TextFragment.newInstance();
        currentFragment = textFragment;
        view.showFragment(textFragment);
    }

    /**
     * Same sizing and reuse rules as showMusicPanel, with TransitionFragment as the tool.
     */
    public void showTransitionPanel() {
        inSubEdit = true;
        int panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_180);
        panelTop = (panelHeight - contentHeight) / 2;
        this.panelHeight = panelHeight;

        if (!(currentFragment != null && currentFragment instanceof TransitionFragment)) {
            TransitionFragment transitionFragment = TransitionFragment.newInstance();
            currentFragment = transitionFragment;
            view.showFragment(transitionFragment);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.openPanel(panelTop, panelBottom, EditorPresenter.this.panelHeight);
                }
            }, 100);
        } else {
            view.openPanel(panelTop, panelBottom, panelHeight);
        }
    }

    /**
     * Same sizing and reuse rules as showMusicPanel, with TimeFragment as the tool.
     */
    public void showTimePanel() {
        inSubEdit = true;
        int panelHeight = ScreenUtils.getScreenHeight() - bannerHeight -
                (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_details_layout_height_180);
        panelTop = (panelHeight - contentHeight) / 2;
        this.panelHeight = panelHeight;

        if (!(currentFragment != null && currentFragment instanceof TimeFragment)) {
            TimeFragment timeFragment = TimeFragment.newInstance();
            currentFragment = timeFragment;
            view.showFragment(timeFragment);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.openPanel(panelTop, panelBottom, EditorPresenter.this.panelHeight);
                }
            }, 100);
        } else {
            view.openPanel(panelTop, panelBottom, panelHeight);
        }
    }

    /**
     * Public entry to dismissEditPanel, which clears the text and sticker selections when one of
     * those tools is current.
     */
    public void closeEditPanel() {
        dismissEditPanel();
    }

    /**
     * Closes only text UI: the short panel collapses without ResetEditEvent, and an open text tool
     * panel closes fully; any other open tool stays as it is.
     */
    public void dismissPanelIfNeeded() {
        if (panelExpanded) {
            collapsePanel();
        } else if (inSubEdit && currentFragment instanceof TextFragment) {
            dismissEditPanel();
        }
    }

    public void handleBack() {
        List<Fragment> list = view.getFragments();
        if (list != null && list.size() > 0) {
            for (Fragment fragment : list) {
                // The first pass offers the back press to each child BaseFragment except the
                // preview, and the first one that returns true consumes it.
                if (!(fragment instanceof PreviewFragment) && fragment instanceof BaseFragment) {
                    if (((BaseFragment) fragment).onBackPressed()) {
                        return;
                    }
                }
            }
        }
        // Next an open tool panel closes, and failing that the short text panel.
        if (inSubEdit) {
            dismissEditPanel();
            return;
        }
        if (panelExpanded) {
            closeSubPanel();
            return;
        }
        // The preview gets its turn only after no panel is left open.
        if (list != null && list.size() > 0) {
            for (Fragment fragment : list) {
                if (fragment instanceof PreviewFragment) {
                    if (((PreviewFragment) fragment).onBackPressed()) {
                        return;
                    }
                }
            }
        }
        // With nothing left to close, leaving needs confirmation, and finish runs only from the
        // dialog's exit callback.
        ExitEditDialog exitEditDialog = new ExitEditDialog(view.getContext());
        exitEditDialog.setOnExitListener(new ExitEditDialog.OnExitListener() {
            @Override
            public void onExit() {
                view.finish();
            }
        });
        exitEditDialog.show();
    }

    public void releaseResources() {
        // Clears the shared editor, export and store selection singletons, so any pending
        // background, frame or sticker is gone the next time the editor opens.
        EditorState.getInstance().clear();
        ExportManager.getInstance().clear();
        StoreSelectionManager.getInstance().clearSelection();
    }
}
