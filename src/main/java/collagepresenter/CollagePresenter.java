package collagepresenter;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.photocollage.ShowFragment;
import com.valrerex.musicvideomaker.photomodule.add.AddFragment;
import com.valrerex.musicvideomaker.photomodule.adjust.AdjustFragment;
import com.valrerex.musicvideomaker.photomodule.background.BackgroundFragment;
import com.valrerex.musicvideomaker.photomodule.border.BorderFragment;
import com.valrerex.musicvideomaker.photomodule.crop.CropFragment;
import com.valrerex.musicvideomaker.photomodule.doodle.DoodleFragment;
import com.valrerex.musicvideomaker.photomodule.filter.FilterFragment;
import com.valrerex.musicvideomaker.photomodule.frame.FrameFragment;
import com.valrerex.musicvideomaker.photomodule.layout.LayoutFragment;
import com.valrerex.musicvideomaker.photomodule.replace.ReplaceFragment;
import com.valrerex.musicvideomaker.photomodule.rotate.RotateFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

import adjust.AdjustEvent;
import ads.AdConfig;
import ads.AdManager;
import collageview.CollageView;
import doodleevents.HideDoodleEvent;
import editor.EditorState;
import filter.FilterEvent;
import layout.StartDragLayoutItemEvent;
import layoutevent.HideSingleLayoutEvent;
import photoedit.SwapEvent;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import photoselection.PhotoSelection;
import replace.ReplacePhotoEvent;
import save.SaveEvent;
import selection.StickerSelectionManager;
import text.HideTextInputEvent;
import textedit.EditTextEvent;
import util.ScreenUtils;

/**
 * Decides the collage editor's layout and panels. From the top: the title bar, the canvas area,
 * the tool strip, with the banner at the bottom; a tool's panel rises from the bottom in place of
 * the strip while the canvas shrinks and centres above it, and closing it puts everything back.
 * A tapped cell swaps the strip for the single-item bar, whose tools open their panels the same
 * way; its delete takes the cell's photo out of the collage. Text typing, the short text bar and
 * its taller detail pages follow the text dialog's and panel's events. Dragging a cell hides the
 * bars and floats a copy of its photo. Save posts SaveEvent (at most once a second); back closes
 * the open panel, then the single-item bar, then asks before leaving.
 */
public class CollagePresenter {

    private final CollageView view;
    private int fullHeight;
    private int titleHeight;
    private int effectTop;
    private BaseFragment currentFragment;
    private boolean panelShown;
    private boolean textPanelShown;
    private boolean itemSelected;
    private long lastSaveTime;

    public CollagePresenter(CollageView view) {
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
     * The canvas area's height: the screen less the banner, the title bar and the tool strip.
     * The canvas fits its ratio into the screen width and this height.
     */
    public static int getShowHeight() {
        return ScreenUtils.getScreenHeight() - bannerHeight() - dimen(R.dimen.collage_title_height)
                - dimen(R.dimen.effect_layout_height);
    }

    /**
     * The banner's height in px, 0 without a banner.
     */
    public int getAdHeight() {
        return bannerHeight();
    }

    public void init() {
        fullHeight = ScreenUtils.getScreenHeight() - getAdHeight();
        titleHeight = dimen(R.dimen.collage_title_height);
        effectTop = fullHeight - dimen(R.dimen.effect_layout_height);
        view.setShowLayoutSize(ScreenUtils.getScreenWidth(), getShowHeight());
        view.setLayoutPositions(titleHeight, effectTop, fullHeight);
        if (getAdHeight() > 0) {
            view.updateAdLayout();
        }
    }

    public void onResume() {
        Log.i("myc", "collage editor resumed");
    }

    /**
     * The editor's choices are forgotten; the photos stay picked.
     */
    public void onDestroy() {
        EditorState.getInstance().clear();
        StickerSelectionManager.getInstance().clearSelection();
    }

    /**
     * A panel is open.
     */
    public boolean isEditing() {
        return panelShown || textPanelShown;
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
            for (Fragment fragment : view.getFragments()) {
                if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                    return;
                }
            }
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
     * Shows the panel heightRes tall at the bottom, the title hidden and the canvas scaled down
     * to fit and centred in the room above the panel.
     */
    private void showPanel(BaseFragment fragment, int heightRes) {
        showFragment(fragment);
        movePanel(heightRes);
    }

    private void movePanel(int heightRes) {
        int showHeight = getShowHeight();
        int panelTop = fullHeight - dimen(heightRes);
        float scale = Math.min(1f, (float) panelTop / showHeight);
        view.animateShowLayoutOut((panelTop - showHeight) / 2, fullHeight, panelTop, scale);
    }

    /**
     * A panel of the single-item bar: the bar gives way to the panel, which rises from below.
     */
    private void showItemPanel(BaseFragment fragment, int heightRes) {
        showFragment(fragment);
        int showHeight = getShowHeight();
        int panelTop = fullHeight - dimen(heightRes);
        float scale = Math.min(1f, (float) panelTop / showHeight);
        view.animateEffectEnter((panelTop - showHeight) / 2, fullHeight, fullHeight, panelTop, scale);
    }

    private void showFragment(BaseFragment fragment) {
        currentFragment = fragment;
        panelShown = true;
        textPanelShown = false;
        view.showEffectViews();
        view.showEffectDetails(fragment);
    }

    private void closePanel() {
        if (currentFragment instanceof DoodleFragment) {
            new HideDoodleEvent().post();
        }
        panelShown = false;
        textPanelShown = false;
        view.animateShowLayoutIn(titleHeight, effectTop, fullHeight, 1f);
        if (itemSelected) {
            view.showSingleLayout(effectTop);
        }
    }

    public void onHideEffectDetails() {
        closePanel();
    }

    public void onAdd() {
        showPanel(AddFragment.newInstance(), R.dimen.effect_details_layout_height_300);
    }

    /**
     * The canvas shows the added photo itself.
     */
    public void onAddPhoto(AddPhotoEvent event) {
        Log.i("myc", "collage photo added: " + event.getPhoto().getPath());
    }

    /**
     * The canvas takes the removed photo out itself.
     */
    public void onRemovePhoto(RemovePhotoEvent event) {
        Log.i("myc", "collage photo removed: " + event.getPhoto().getPath());
    }

    public void onLayout() {
        showPanel(LayoutFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onBorder() {
        showPanel(BorderFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onBackground() {
        showPanel(BackgroundFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onFrame() {
        showPanel(FrameFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onSticker() {
        showPanel(StickerFragment.newInstance(), R.dimen.effect_details_layout_height_300);
    }

    public void onDoodle() {
        showPanel(DoodleFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    /**
     * The filter of the single-item bar filters the selected cell's photo; the strip's opens the
     * same panel over the tool strip.
     */
    public void onFilter(FilterEvent event) {
        if (itemSelected) {
            showItemPanel(FilterFragment.newInstance(), R.dimen.effect_details_layout_height_180);
        } else {
            showPanel(FilterFragment.newInstance(), R.dimen.effect_details_layout_height_180);
        }
    }

    public void onAdjust(AdjustEvent event) {
        showItemPanel(AdjustFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onCrop() {
        showItemPanel(CropFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    /**
     * The canvas shows the cropped photo; the crop panel stays for another ratio.
     */
    public void onCropFinish() {
        Log.i("myc", "collage photo cropped");
    }

    public void onRotate() {
        showItemPanel(RotateFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onReplace() {
        showItemPanel(ReplaceFragment.newInstance(), R.dimen.effect_details_layout_height_300);
    }

    /**
     * The canvas shows the new photo; the replace panel stays for another choice.
     */
    public void onReplacePhoto(ReplacePhotoEvent event) {
        Log.i("myc", "collage photo replaced by " + event.getPhoto().getPath());
    }

    /**
     * The selected cell's photo leaves the collage; the cell is unselected and the strip returns.
     */
    public void onDelete() {
        int index = EditorState.getInstance().getSelectedIndex();
        List<Photo> photos = PhotoSelection.getInstance().getPhotos();
        itemSelected = false;
        new HideSingleLayoutEvent().post();
        view.showEffectViews();
        if (index >= 0 && index < photos.size()) {
            new RemovePhotoEvent(photos.remove(index)).post();
        }
    }

    /**
     * Swapping needs a second cell to drop the photo on; the layouts hold one photo each.
     */
    public void onSwap(SwapEvent event) {
        Log.i("myc", "collage swap: the layout has no other cell");
    }

    public void onLayoutItemClicked() {
        itemSelected = true;
        if (!panelShown && !textPanelShown) {
            view.showSingleLayout(effectTop);
        }
    }

    public void onLayoutItemUnselected() {
        itemSelected = false;
        if (!panelShown && !textPanelShown) {
            view.showEffectViews();
        }
    }

    /**
     * A cell is dragged: the bars step aside and a copy of its photo floats over the screen.
     */
    public void onStartDragLayoutItem(StartDragLayoutItemEvent event) {
        for (Fragment fragment : view.getFragments()) {
            if (fragment instanceof ShowFragment) {
                view.addDragView(((ShowFragment) fragment).createDragView());
            }
        }
        view.animateHideAll(titleHeight, fullHeight, fullHeight);
    }

    public void onStopDragLayoutItem() {
        view.clearDragViews();
        view.animateShowAll(titleHeight, effectTop, fullHeight);
    }

    /**
     * A new text: the dialog opens empty and nothing is selected for it to replace.
     */
    public void onText() {
        EditorState.getInstance().setSelectedText(null);
        new TextInputDialog(view.getActivity(), "").show();
    }

    public void onEditText(EditTextEvent event) {
        new TextInputDialog(view.getActivity(), event.getText()).show();
    }

    /**
     * The keyboard is up: the dialog covers the screen, so the editor steps aside.
     */
    public void onShowTextInput() {
        view.animateHideAll(0, fullHeight, fullHeight);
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
     * The short text bar in place of the tool strip, the canvas back in place.
     */
    private void showTextPanel() {
        if (textPanelShown || (panelShown && currentFragment instanceof TextFragment)) {
            return;
        }
        showFragment(TextFragment.newInstance());
        panelShown = false;
        textPanelShown = true;
        view.animateShowLayoutIn(titleHeight, fullHeight, fullHeight - dimen(R.dimen.effect_details_layout_height_80), 1f);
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
    public void onUnselectText() {
        EditorState.getInstance().setSelectedText(null);
        if (textPanelShown || (panelShown && currentFragment instanceof TextFragment)) {
            closePanel();
        }
    }
}
