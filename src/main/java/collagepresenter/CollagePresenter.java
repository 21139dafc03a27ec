package collagepresenter;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photocollage.ShowFragment;
import com.valrerex.musicvideomaker.photomodule.add.AddFragment;
import com.valrerex.musicvideomaker.photomodule.adjust.AdjustFragment;
import com.valrerex.musicvideomaker.photomodule.background.BackgroundFragment;
import com.valrerex.musicvideomaker.photomodule.border.BorderFragment;
import com.valrerex.musicvideomaker.photomodule.crop.CropFragment;
import com.valrerex.musicvideomaker.photomodule.doodle.DoodleFragment;
import com.valrerex.musicvideomaker.photomodule.frame.FrameFragment;
import com.valrerex.musicvideomaker.photomodule.layout.LayoutFragment;
import com.valrerex.musicvideomaker.photomodule.replace.ReplaceFragment;
import com.valrerex.musicvideomaker.photomodule.rotate.RotateFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerFragment;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

import adjust.AdjustEvent;
import collageview.CollageView;
import editor.EditorState;
import filter.FilterEvent;
import layout.StartDragLayoutItemEvent;
import photoedit.SwapEvent;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import photoselection.PhotoSelection;
import presenter.EditorActions;
import presenter.PanelPresenter;
import replace.ReplacePhotoEvent;
import textedit.EditTextEvent;
import util.ScreenUtils;

/**
 * Decides the collage editor's layout and panels (the flow shared with the freestyle editor is
 * PanelPresenter's). A tapped cell swaps the strip for the single-item bar; its delete takes the
 * cell's photo out of the collage. Dragging a cell hides the bars and floats a copy of its photo.
 * Back first lets the open panel's fragment handle it.
 */
public class CollagePresenter extends PanelPresenter<CollageView> {

    public CollagePresenter(CollageView view) {
        super(view, R.dimen.collage_title_height);
    }

    /**
     * The canvas area's height: the screen less the banner, the title bar and the tool strip.
     * The canvas fits its ratio into the screen width and this height.
     */
    public static int getShowHeight() {
        return canvasHeight(R.dimen.collage_title_height);
    }

    public void init() {
        measure();
        view.setShowLayoutSize(ScreenUtils.getScreenWidth(), getShowHeight());
        view.setLayoutPositions(titleHeight, effectTop, fullHeight);
        if (getAdHeight() > 0) {
            view.updateAdLayout();
        }
    }

    @Override
    protected void animateLayoutsIn(int showY, int effectY, int detailsY, float scale) {
        view.animateShowLayoutIn(showY, effectY, detailsY, scale);
    }

    @Override
    protected void animateLayoutsOut(int showY, int effectY, int detailsY, float scale) {
        view.animateShowLayoutOut(showY, effectY, detailsY, scale);
    }

    @Override
    protected void animateItemPanelIn(int showY, int detailsY, float scale) {
        view.animateEffectEnter(showY, fullHeight, fullHeight, detailsY, scale);
    }

    @Override
    protected void hideLayouts(int showY, int effectY, int detailsY) {
        view.animateHideAll(showY, effectY, detailsY);
    }

    @Override
    protected void showDetails(BaseFragment fragment) {
        view.showEffectDetails(fragment);
    }

    public void onResume() {
        Log.i("myc", "collage editor resumed");
    }

    /**
     * A panel is open.
     */
    public boolean isEditing() {
        return panelShown || textPanelShown;
    }

    @Override
    public void onBackPressed() {
        if (isEditing()) {
            for (Fragment fragment : view.getFragments()) {
                if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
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

    public void onFilter(FilterEvent event) {
        showFilterPanel();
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
        closeSingleLayout();
        if (index >= 0 && index < photos.size()) {
            new RemovePhotoEvent(photos.remove(index)).post();
        }
    }

    /**
     * Swapping needs a second cell to drop the photo on; the layouts hold one photo each, so the
     * single-item bar offers no Swap (SinglePresenter) and this is only CollageActivity's receiver.
     */
    public void onSwap(SwapEvent event) {
        Log.i("myc", "collage swap: the layout has no other cell");
    }

    public void onLayoutItemClicked() {
        selectItem();
    }

    public void onLayoutItemUnselected() {
        unselectItem();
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

    public void onText() {
        EditorActions.newText(view.getActivity());
    }

    public void onEditText(EditTextEvent event) {
        EditorActions.editText(view.getActivity(), event);
    }

    public void onUnselectText() {
        endTextEdit();
    }
}
