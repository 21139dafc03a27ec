package presenter;

import android.util.Log;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.photomodule.add.AddFragment;
import com.valrerex.musicvideomaker.photomodule.adjust.AdjustFragment;
import com.valrerex.musicvideomaker.photomodule.background.BackgroundFragment;
import com.valrerex.musicvideomaker.photomodule.border.BorderFragment;
import com.valrerex.musicvideomaker.photomodule.crop.CropFragment;
import com.valrerex.musicvideomaker.photomodule.doodle.DoodleFragment;
import com.valrerex.musicvideomaker.photomodule.filter.FilterFragment;
import com.valrerex.musicvideomaker.photomodule.frame.FrameFragment;
import com.valrerex.musicvideomaker.photomodule.ratio.RatioFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;

import adjust.AdjustEvent;
import ads.AdConfig;
import ads.AdManager;
import doodleevents.HideDoodleEvent;
import editor.EditorState;
import filter.FilterEvent;
import freestyle.FreestyleView;
import layoutevent.HideSingleLayoutEvent;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import save.SaveEvent;
import selection.StickerSelectionManager;
import text.HideTextInputEvent;
import textedit.EditTextEvent;
import util.ScreenUtils;

/**
 * Decides the freestyle editor's layout and panels. From the top: the title bar, the display area,
 * the tool strip, with the banner at the bottom; a tool's panel rises from the bottom in place of
 * the strip while the display shrinks and centres above it, and closing it puts everything back.
 * A tapped photo swaps the strip for the single-item bar, whose tools open their panels the same
 * way. Text typing, the short text bar and its taller detail pages follow the text dialog's and
 * panel's events. Save posts SaveEvent (at most once a second); back closes the open panel, then
 * the single-item bar, then asks before leaving.
 */
public class FreestylePresenter {

    private final FreestyleView view;
    private int fullHeight;
    private int titleHeight;
    private int effectTop;
    private BaseFragment currentFragment;
    private boolean panelShown;
    private boolean textPanelShown;
    private boolean itemSelected;
    private long lastSaveTime;

    public FreestylePresenter(FreestyleView view) {
        this.view = view;
    }

    private static int dimen(int id) {
        return (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(id);
    }

    private static int bannerHeight() {
        if (AdConfig.isEnabled() && AdManager.getInstance().isBannerEnabled()) {
            return ScreenUtils.dpToPx(AdManager.getInstance().getBannerHeight());
        }
        return 0;
    }

    /**
     * The display area's height: the screen less the banner, the title bar and the tool strip.
     * The canvas fits its ratio into the screen width and this height.
     */
    public static int getDisplayHeight() {
        return ScreenUtils.getScreenHeight() - bannerHeight() - dimen(R.dimen.freestyle_title_height)
                - dimen(R.dimen.effect_layout_height);
    }

    /**
     * The banner's height in px, 0 without a banner.
     */
    public int getAdHeight() {
        return bannerHeight();
    }

    public void start() {
        fullHeight = ScreenUtils.getScreenHeight() - getAdHeight();
        titleHeight = dimen(R.dimen.freestyle_title_height);
        effectTop = fullHeight - dimen(R.dimen.effect_layout_height);
        view.setDisplaySize(ScreenUtils.getScreenWidth(), getDisplayHeight());
        view.setLayoutsY(titleHeight, effectTop, fullHeight);
        if (getAdHeight() > 0) {
            view.adjustAdLayoutHeight();
        }
    }

    public void onResume() {
        Log.i("myc", "freestyle editor resumed");
    }

    /**
     * The editor's choices are forgotten; the photos stay picked.
     */
    public void onDestroy() {
        EditorState.getInstance().clear();
        StickerSelectionManager.getInstance().clearSelection();
    }

    public void onViewClicked(int viewId) {
        if (viewId == R.id.back_view) {
            onBackPressed();
        } else if (viewId == R.id.save_view) {
            if (System.currentTimeMillis() - lastSaveTime < 1000) {
                return;
            }
            lastSaveTime = System.currentTimeMillis();
            new SaveEvent().post();
        }
    }

    public void onBackPressed() {
        if (panelShown || textPanelShown) {
            closePanel();
        } else if (itemSelected) {
            itemSelected = false;
            new HideSingleLayoutEvent().post();
            view.showEffectViews();
        } else {
            ExitEditDialog dialog = new ExitEditDialog(view.getActivity());
            dialog.setOnExitListener(() -> view.getActivity().finish());
            dialog.show();
        }
    }

    /**
     * Shows the panel heightRes tall at the bottom, the title hidden and the display scaled down
     * to fit and centred in the room above the panel.
     */
    private void showPanel(BaseFragment fragment, int heightRes) {
        showFragment(fragment);
        movePanel(heightRes);
    }

    private void movePanel(int heightRes) {
        int displayHeight = getDisplayHeight();
        int panelTop = fullHeight - dimen(heightRes);
        float scale = Math.min(1f, (float) panelTop / displayHeight);
        view.hideLayoutsAnimatedScaled((panelTop - displayHeight) / 2, fullHeight, panelTop, scale);
    }

    /**
     * A panel of the single-item bar: the bar gives way to the panel, which rises from below.
     */
    private void showItemPanel(BaseFragment fragment) {
        showFragment(fragment);
        int panelTop = fullHeight - dimen(R.dimen.effect_details_layout_height_180);
        view.animateToEffectMode((panelTop - getDisplayHeight()) / 2, fullHeight, fullHeight, panelTop);
    }

    private void showFragment(BaseFragment fragment) {
        currentFragment = fragment;
        panelShown = true;
        textPanelShown = false;
        view.showEffectViews();
        view.showEffectDetailsFragment(fragment);
    }

    private void closePanel() {
        if (currentFragment instanceof DoodleFragment) {
            new HideDoodleEvent().post();
        }
        panelShown = false;
        textPanelShown = false;
        view.showLayoutsAnimated(titleHeight, effectTop, fullHeight, 1f);
        if (itemSelected) {
            view.showSingleLayout(effectTop);
        }
    }

    public void onAddEvent() {
        showPanel(AddFragment.newInstance(), R.dimen.effect_details_layout_height_300);
    }

    /**
     * The canvas adds the photo itself.
     */
    public void onAddPhotoEvent(AddPhotoEvent event) {
        Log.i("myc", "freestyle photo added: " + event.getPhoto().getPath());
    }

    /**
     * The canvas removes the photo itself.
     */
    public void onRemovePhotoEvent(RemovePhotoEvent event) {
        Log.i("myc", "freestyle photo removed: " + event.getPhoto().getPath());
    }

    public void onAdjustEvent(AdjustEvent event) {
        showItemPanel(AdjustFragment.newInstance());
    }

    public void onCropEvent() {
        showItemPanel(CropFragment.newInstance());
    }

    /**
     * The canvas loads the cropped photo; the crop panel stays for another ratio.
     */
    public void onCropFinishEvent() {
        Log.i("myc", "freestyle photo cropped");
    }

    /**
     * The filter of the single-item bar filters the selected photo; the strip's opens the same
     * panel over the tool strip.
     */
    public void onFilterEvent(FilterEvent event) {
        if (itemSelected) {
            showItemPanel(FilterFragment.newInstance());
        } else {
            showPanel(FilterFragment.newInstance(), R.dimen.effect_details_layout_height_180);
        }
    }

    public void onBackgroundEvent() {
        showPanel(BackgroundFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onBorderEvent() {
        showPanel(BorderFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onDoodleEvent() {
        showPanel(DoodleFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onFrameEvent() {
        showPanel(FrameFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onRatioEvent() {
        showPanel(RatioFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onStickerEvent() {
        showPanel(StickerFragment.newInstance(), R.dimen.effect_details_layout_height_300);
    }

    public void onHideEffectDetails() {
        closePanel();
    }

    public void onFreestyleItemClicked() {
        itemSelected = true;
        if (!panelShown && !textPanelShown) {
            view.showSingleLayout(effectTop);
        }
    }

    public void onFreestyleItemUnselected() {
        itemSelected = false;
        if (!panelShown && !textPanelShown) {
            view.showEffectViews();
        }
    }

    /**
     * A new text: the dialog opens empty and nothing is selected for it to replace.
     */
    public void onTextEvent() {
        EditorState.getInstance().setSelectedText(null);
        new TextInputDialog(view.getActivity(), "").show();
    }

    public void onEditTextEvent(EditTextEvent event) {
        new TextInputDialog(view.getActivity(), event.getText()).show();
    }

    /**
     * The keyboard is up: the dialog covers the screen, so the editor steps aside.
     */
    public void onShowTextInput() {
        view.hideLayoutsAnimated(0, fullHeight, fullHeight);
    }

    /**
     * Once the dialog is gone, a selected text gets the text bar; otherwise the editor returns.
     */
    public void onHideTextInput(HideTextInputEvent event) {
        if (event.isHidden() && EditorState.getInstance().getSelectedText() != null) {
            showTextPanel();
        } else {
            closePanel();
        }
    }

    public void onTextTouchedDown() {
        showTextPanel();
    }

    /**
     * The short text bar over the tool strip, the display back in place.
     */
    private void showTextPanel() {
        if (textPanelShown || (panelShown && currentFragment instanceof TextFragment)) {
            return;
        }
        showFragment(TextFragment.newInstance());
        panelShown = false;
        textPanelShown = true;
        view.showLayoutsAnimated(titleHeight, fullHeight, fullHeight - dimen(R.dimen.effect_details_layout_height_80), 1f);
    }

    /**
     * A page of the text bar (edit, colour, font) needs the taller panel.
     */
    public void onShowTextDetails() {
        if (textPanelShown) {
            textPanelShown = false;
            panelShown = true;
            movePanel(R.dimen.effect_details_layout_height_380);
        }
    }

    /**
     * Confirm, delete or a touch beside the stickers ends the text edit.
     */
    public void onTextDismissed() {
        EditorState.getInstance().setSelectedText(null);
        if (textPanelShown || (panelShown && currentFragment instanceof TextFragment)) {
            closePanel();
        }
    }
}
