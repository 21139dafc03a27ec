package com.valrerex.musicvideomaker.phototemplate.presenter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.photomodule.adjust.AdjustFragment;
import com.valrerex.musicvideomaker.photomodule.crop.CropFragment;
import com.valrerex.musicvideomaker.photomodule.filter.FilterFragment;
import com.valrerex.musicvideomaker.photomodule.replace.ReplaceFragment;
import com.valrerex.musicvideomaker.photomodule.rotate.RotateFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextFragment;
import com.valrerex.musicvideomaker.phototemplate.ExhibitFragment;
import com.valrerex.musicvideomaker.phototemplate.TemplateListActivity;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;

import java.util.List;

import adjust.AdjustEvent;
import editor.EditorState;
import exhibitview.ExhibitView;
import filter.FilterEvent;
import layoutevent.HideSingleLayoutEvent;
import picker.PickerSettings;
import presenter.EditorActions;
import replace.ReplacePhotoEvent;
import templateevent.StartDragTemplateItemEvent;
import templateview.TemplateEditorView;
import text.HideTextInputEvent;
import textedit.EditTextEvent;
import util.ScreenUtils;

/**
 * The template editor's layout and flow. The screen is, top to bottom: the title bar, the canvas
 * (exhibit), the tool strip and the banner. A tapped slot shows the single-item bar in the strip's
 * place; a panel (filter, adjust, crop, rotate, replace, sticker, text) slides up from the bottom
 * while the canvas moves and shrinks into the space above it. Back closes a panel, then leaves the
 * slot, then leaves the editor (asking first while the work is unsaved). The Templates tool opens
 * the template list, whose choice the editor takes on when it shows again.
 */
public class Presenter {

    private final TemplateEditorView view;
    private int adHeight;
    private int exhibitY;
    private int effectY;
    private int hiddenY;
    private int exhibitHeight;
    private BaseFragment currentFragment;
    private boolean panelOpen;
    private boolean templateChanged;
    private boolean ready;
    private final EditorActions actions = new EditorActions();

    public Presenter(TemplateEditorView view) {
        this.view = view;
    }

    private static int getTitleHeight() {
        return (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.template_title_height);
    }

    private static int getEffectHeight() {
        return (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(R.dimen.effect_layout_height);
    }

    /**
     * The canvas area's height: the screen less the title bar, the tool strip and the banner.
     * The canvas area is as wide as the screen.
     */
    static int getExhibitHeight() {
        return ScreenUtils.getScreenHeight() - getTitleHeight() - getEffectHeight() - EditorActions.bannerHeight();
    }

    public void start() {
        // Opened straight from the store, the editor has no photos yet: they are picked first.
        if (EditorState.getInstance().getPhotos().isEmpty()) {
            PickerSettings.getInstance().setSlotCount(EditorState.getInstance().getTemplate().getConfig().split(";").length);
            PickPhotosActivity.start(view.getActivity());
            view.getActivity().finish();
            return;
        }
        adHeight = EditorActions.bannerHeight();
        exhibitHeight = getExhibitHeight();
        exhibitY = getTitleHeight();
        effectY = exhibitY + exhibitHeight;
        hiddenY = ScreenUtils.getScreenHeight();
        view.setExhibitSize(ScreenUtils.getScreenWidth(), exhibitHeight);
        view.setLayoutOffsets(exhibitY, effectY, hiddenY);
        if (adHeight > 0) {
            view.loadAd();
        }
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public int getAdHeight() {
        return adHeight;
    }

    /**
     * A template chosen in the template list gets a fresh canvas.
     */
    public void resume() {
        if (templateChanged) {
            templateChanged = false;
            closePanel();
            EditorState.getInstance().setSelectedIndex(-1);
            view.showEditLayers();
            ((FragmentActivity) view.getActivity()).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.exhibit_layout, ExhibitFragment.newInstance()).commit();
        }
    }

    public void release() {
        EditorState.getInstance().setSelectedText(null);
        EditorState.getInstance().setSelectedSticker(null);
        EditorState.getInstance().setSelectedIndex(-1);
    }

    public void onViewClicked(int viewId) {
        if (viewId == R.id.back_view) {
            handleBack();
        } else if (viewId == R.id.save_view) {
            actions.save();
        }
    }

    public void handleBack() {
        List<Fragment> fragments = view.getFragments();
        ExhibitView exhibitView = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof ExhibitView) {
                exhibitView = (ExhibitView) fragment;
            } else if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return;
            }
        }
        if (panelOpen) {
            hideEffectDetails();
        } else if (EditorState.getInstance().getSelectedIndex() >= 0) {
            new HideSingleLayoutEvent().post();
            view.showEditLayers();
        } else if (exhibitView == null || exhibitView.canLeave()) {
            view.getActivity().finish();
        } else {
            ExitEditDialog dialog = new ExitEditDialog(view.getActivity());
            dialog.setOnExitListener(new ExitEditDialog.OnExitListener() {
                @Override
                public void onExit() {
                    view.getActivity().finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Slides a panel of the given height up from the bottom; the canvas moves to the middle of
     * the space above it, shrunk to fit. A null fragment keeps the panel shown (a new height).
     */
    private void openPanel(BaseFragment fragment, int heightRes) {
        if (fragment != null) {
            currentFragment = fragment;
            view.showEffectDetails(fragment);
        }
        int detailsY = ScreenUtils.getScreenHeight() - adHeight
                - (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(heightRes);
        float scale = Math.min(1f, detailsY * 1f / exhibitHeight);
        view.animateShowEditor((detailsY - exhibitHeight) / 2, effectY, panelOpen ? detailsY : hiddenY, detailsY, scale);
        panelOpen = true;
    }

    private void closePanel() {
        if (panelOpen) {
            panelOpen = false;
            view.animateHideEditor(exhibitY, effectY, hiddenY, 1f);
        }
    }

    /**
     * A slot was tapped: the single-item bar shows, unless a panel is open, which then works on
     * the newly selected slot.
     */
    public void onTemplateItemClicked() {
        if (!panelOpen) {
            view.showSingleLayout(effectY);
        }
    }

    public void handleTemplateItemUnselected() {
        closePanel();
        view.showEditLayers();
    }

    /**
     * A panel's confirm: back to the single-item bar while a slot is selected, else the strip.
     */
    public void hideEffectDetails() {
        closePanel();
        if (EditorState.getInstance().getSelectedIndex() >= 0) {
            view.showSingleLayout(effectY);
        }
    }

    public void hideAll(StartDragTemplateItemEvent event) {
        panelOpen = false;
        view.animateHideAll(exhibitY, hiddenY, hiddenY);
    }

    public void show() {
        view.clearDragViews();
        view.animateShowAll(exhibitY, effectY, hiddenY);
    }

    /**
     * The Templates tool: the template list, from which a choice comes back as SelectTemplateEvent.
     */
    public void showTemplateList() {
        TemplateListActivity.start(view.getActivity(), TemplateListPresenter.FROM_EDITOR);
    }

    public void selectTemplate() {
        templateChanged = true;
    }

    public void handleFilter(FilterEvent event) {
        openPanel(FilterFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void handleAdjust(AdjustEvent event) {
        openPanel(AdjustFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void handleCrop() {
        openPanel(CropFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    /**
     * The crop panel stays open for another ratio; the canvas shows the cropped photo.
     */
    public void handleCropFinish() {
        Log.i("myc", "Presenter.handleCropFinish");
    }

    public void onRotate() {
        openPanel(RotateFragment.newInstance(), R.dimen.effect_details_layout_height_180);
    }

    public void onReplace() {
        openPanel(ReplaceFragment.newInstance(), R.dimen.effect_details_layout_height_300);
    }

    /**
     * The replace panel stays open for another choice; the canvas shows the new photo.
     */
    public void handleReplacePhoto(ReplacePhotoEvent event) {
        Log.i("myc", "Presenter.handleReplacePhoto: " + event.getPhoto().getPath());
    }

    public void handleSticker() {
        openPanel(StickerFragment.newInstance(), R.dimen.effect_details_layout_height_300);
    }

    /**
     * The Text tool: a new text is typed.
     */
    public void handleText() {
        EditorActions.newText(view.getActivity());
    }

    public void handleEditText(EditTextEvent event) {
        EditorActions.editText(view.getActivity(), event);
    }

    /**
     * The keyboard is up over the full-screen text dialog; the editor stays as it is.
     */
    public void showTextInput() {
        Log.i("myc", "Presenter.showTextInput");
    }

    /**
     * The text dialog closed: the text panel shows for the selected text when the dialog says so,
     * else the text editing ends.
     */
    public void handleHideTextInput(HideTextInputEvent event) {
        if (event.isHidden() && EditorState.getInstance().getSelectedText() != null) {
            handleTextTouchedDown();
        } else {
            finishTextEditing();
        }
    }

    /**
     * A text was tapped: the text option bar shows.
     */
    public void handleTextTouchedDown() {
        if (!(panelOpen && currentFragment instanceof TextFragment)) {
            openPanel(TextFragment.newInstance(), R.dimen.effect_details_layout_height_80);
        }
    }

    /**
     * A text option was chosen: the text panel grows to show its details.
     */
    public void handleShowTextDetails() {
        openPanel(null, R.dimen.effect_details_layout_height_380);
    }

    public void finishTextEditing() {
        EditorState.getInstance().setSelectedText(null);
        if (currentFragment instanceof TextFragment) {
            closePanel();
        }
    }
}
