/*
 * Fits the shared panel flow to the freestyle screen: start() must run first, since measure() sets
 * fullHeight, titleHeight and effectTop, which every panel move and close reads. Each tool event
 * picks a panel and its height resource and hands it to PanelPresenter, which calls back into the
 * four animation overrides here. Photo add, remove and crop events are only logged here, since the
 * canvas's own presenter acts on them.
 */
package presenter;

import android.util.Log;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.add.AddFragment;
import com.valrerex.musicvideomaker.photomodule.adjust.AdjustFragment;
import com.valrerex.musicvideomaker.photomodule.background.BackgroundFragment;
import com.valrerex.musicvideomaker.photomodule.border.BorderFragment;
import com.valrerex.musicvideomaker.photomodule.crop.CropFragment;
import com.valrerex.musicvideomaker.photomodule.doodle.DoodleFragment;
import com.valrerex.musicvideomaker.photomodule.frame.FrameFragment;
import com.valrerex.musicvideomaker.photomodule.ratio.RatioFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerFragment;

import adjust.AdjustEvent;
import filter.FilterEvent;
import freestyle.FreestyleView;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import textedit.EditTextEvent;
import util.ScreenUtils;

/**
 * Decides the freestyle editor's layout and panels (the flow shared with the collage editor is
 * PanelPresenter's). A tapped photo swaps the strip for the single-item bar, whose panels rise
 * without scaling the display.
 */
public class FreestylePresenter extends PanelPresenter<FreestyleView> {

    public FreestylePresenter(FreestyleView view) {
        // This title height resource is what measure() and canvasHeight() subtract, so both work
        // against the freestyle title bar.
        super(view, R.dimen.freestyle_title_height);
    }

    /**
     * The display area's height: the screen less the banner, the title bar and the tool strip.
     * The canvas fits its ratio into the screen width and this height.
     */
    public static int getDisplayHeight() {
        return canvasHeight(R.dimen.freestyle_title_height);
    }

    public void start() {
        measure();
        // DisplayPresenter.resize() also reads getDisplayHeight() and fits the chosen ratio box
        // inside this area.
        view.setDisplaySize(ScreenUtils.getScreenWidth(), getDisplayHeight());
        // These come from measure() just above; with a 1920 px screen, a 150 px banner and a 200
        // px strip, fullHeight is 1770 and effectTop is 1570.
        view.setLayoutsY(titleHeight, effectTop, fullHeight);
        // The ad layout is resized only when a banner is showing.
        if (getAdHeight() > 0) {
            view.adjustAdLayoutHeight();
        }
    }

    @Override
    protected void animateLayoutsIn(int showY, int effectY, int detailsY, float scale) {
        view.showLayoutsAnimated(showY, effectY, detailsY, scale);
    }

    @Override
    protected void animateLayoutsOut(int showY, int effectY, int detailsY, float scale) {
        view.hideLayoutsAnimatedScaled(showY, effectY, detailsY, scale);
    }

    @Override
    protected void animateItemPanelIn(int showY, int detailsY, float scale) {
        // The scale is not passed on, and fullHeight is given for the two middle positions, the
        // bottom edge above the banner.
        view.animateToEffectMode(showY, fullHeight, fullHeight, detailsY);
    }

    @Override
    protected void hideLayouts(int showY, int effectY, int detailsY) {
        // Runs with no scale; PanelPresenter calls it when the keyboard comes up, sending the
        // strip and panel to fullHeight.
        view.hideLayoutsAnimated(showY, effectY, detailsY);
    }

    @Override
    protected void showDetails(BaseFragment fragment) {
        view.showEffectDetailsFragment(fragment);
    }

    public void onResume() {
        Log.i("myc", "freestyle editor resumed");
    }

    public void onAddEvent() {
        // The add and sticker panels take the 300 height; the other panels here take 180.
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
        // Adjust and crop belong to the single-item bar, so they rise through showItemPanel rather
        // than showPanel.
        showItemPanel(AdjustFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onCropEvent() {
        showItemPanel(CropFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    /**
     * The canvas loads the cropped photo; the crop panel stays for another ratio.
     */
    public void onCropFinishEvent() {
        Log.i("myc", "freestyle photo cropped");
    }

    public void onFilterEvent(FilterEvent event) {
        // PanelPresenter decides between the bar form and the strip form from itemSelected.
        showFilterPanel();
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

    public void onFreestyleItemClicked() {
        // The single-item bar appears only when neither a panel nor the text bar is open;
        // otherwise only the flag is set.
        selectItem();
    }

    public void onFreestyleItemUnselected() {
        unselectItem();
    }

    public void onTextEvent() {
        // EditorActions clears the selected text first, so the dialog's text is added as a new
        // sticker.
        EditorActions.newText(view.getActivity());
    }

    public void onEditTextEvent(EditTextEvent event) {
        EditorActions.editText(view.getActivity(), event);
    }

    public void onTextDismissed() {
        // The text bar or text panel closes only if one is open; the selected text is always
        // cleared.
        endTextEdit();
    }
}
