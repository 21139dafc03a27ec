package presenter;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.photomodule.doodle.DoodleFragment;
import com.valrerex.musicvideomaker.photomodule.filter.FilterFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextFragment;

import doodleevents.HideDoodleEvent;
import editor.EditorState;
import layoutevent.HideSingleLayoutEvent;
import selection.StoreSelectionManager;
import text.HideTextInputEvent;
import util.ScreenUtils;

/**
 * The panel flow the collage and freestyle editors share. From the top: the title bar, the canvas
 * area, the tool strip, with the banner at the bottom; a tool's panel rises from the bottom in place
 * of the strip while the canvas shrinks and centres above it, and closing it puts everything back.
 * A tapped item swaps the strip for the single-item bar, whose tools open their panels the same
 * way. Text typing, the short text bar and its taller detail pages follow the text dialog's and
 * panel's events. Save posts SaveEvent (at most once a second); back closes the open panel, then
 * the single-item bar, then asks before leaving. Subclasses name the view's animations.
 */
public abstract class PanelPresenter<V extends PanelView> {

    protected final V view;
    private final int titleRes;
    private final EditorActions actions = new EditorActions();
    protected int fullHeight;
    protected int titleHeight;
    protected int effectTop;
    protected BaseFragment currentFragment;
    protected boolean panelShown;
    protected boolean textPanelShown;
    protected boolean itemSelected;

    protected PanelPresenter(V view, int titleRes) {
        this.view = view;
        this.titleRes = titleRes;
    }

    protected static int dimen(int id) {
        return (int) MusicVideoMakerApplication.getInstance().getResources().getDimension(id);
    }

    /**
     * The canvas area's height: the screen less the banner, the title bar and the tool strip.
     * The canvas fits its ratio into the screen width and this height.
     */
    protected static int canvasHeight(int titleRes) {
        return ScreenUtils.getScreenHeight() - EditorActions.bannerHeight() - dimen(titleRes)
                - dimen(R.dimen.effect_layout_height);
    }

    /**
     * The canvas at showY, the tool strip at effectY, the panel at detailsY, the title shown.
     */
    protected abstract void animateLayoutsIn(int showY, int effectY, int detailsY, float scale);

    /**
     * The canvas at showY, the tool strip at effectY, the panel at detailsY, the title hidden.
     */
    protected abstract void animateLayoutsOut(int showY, int effectY, int detailsY, float scale);

    /**
     * The single-item bar gives way to the panel rising to detailsY; the canvas goes to showY.
     */
    protected abstract void animateItemPanelIn(int showY, int detailsY, float scale);

    protected abstract void hideLayouts(int showY, int effectY, int detailsY);

    protected abstract void showDetails(BaseFragment fragment);

    /**
     * The banner's height in px, 0 without a banner.
     */
    public int getAdHeight() {
        return EditorActions.bannerHeight();
    }

    /**
     * Works out where the title, the tool strip and the hidden panel sit.
     */
    protected void measure() {
        fullHeight = ScreenUtils.getScreenHeight() - getAdHeight();
        titleHeight = dimen(titleRes);
        effectTop = fullHeight - dimen(R.dimen.effect_layout_height);
    }

    /**
     * The editor's choices are forgotten; the photos stay picked.
     */
    public void onDestroy() {
        EditorState.getInstance().clear();
        StoreSelectionManager.getInstance().clearSelection();
    }

    public void onViewClicked(int viewId) {
        if (viewId == R.id.back_view) {
            onBackPressed();
        } else if (viewId == R.id.save_view) {
            actions.save();
        }
    }

    public void onBackPressed() {
        if (panelShown || textPanelShown) {
            closePanel();
        } else if (itemSelected) {
            closeSingleLayout();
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
     * The item is unselected: the single-item bar gives way to the tool strip.
     */
    protected void closeSingleLayout() {
        itemSelected = false;
        new HideSingleLayoutEvent().post();
        view.showEffectViews();
    }

    /**
     * Shows the panel heightRes tall at the bottom, the title hidden and the canvas scaled down
     * to fit and centred in the room above the panel.
     */
    protected void showPanel(BaseFragment fragment, int heightRes) {
        showFragment(fragment);
        movePanel(heightRes, false);
    }

    /**
     * A panel of the single-item bar: the bar gives way to the panel, which rises from below.
     */
    protected void showItemPanel(BaseFragment fragment, int heightRes) {
        showFragment(fragment);
        movePanel(heightRes, true);
    }

    private void movePanel(int heightRes, boolean fromItemBar) {
        int showHeight = canvasHeight(titleRes);
        int panelTop = fullHeight - dimen(heightRes);
        float scale = Math.min(1f, (float) panelTop / showHeight);
        if (fromItemBar) {
            animateItemPanelIn((panelTop - showHeight) / 2, panelTop, scale);
        } else {
            animateLayoutsOut((panelTop - showHeight) / 2, fullHeight, panelTop, scale);
        }
    }

    private void showFragment(BaseFragment fragment) {
        currentFragment = fragment;
        panelShown = true;
        textPanelShown = false;
        view.showEffectViews();
        showDetails(fragment);
    }

    private void closePanel() {
        if (currentFragment instanceof DoodleFragment) {
            new HideDoodleEvent().post();
        }
        panelShown = false;
        textPanelShown = false;
        animateLayoutsIn(titleHeight, effectTop, fullHeight, 1f);
        if (itemSelected) {
            view.showSingleLayout(effectTop);
        }
    }

    public void onHideEffectDetails() {
        closePanel();
    }

    /**
     * The filter of the single-item bar filters the selected item's photo; the strip's opens the
     * same panel over the tool strip.
     */
    protected void showFilterPanel() {
        if (itemSelected) {
            showItemPanel(FilterFragment.newInstance(), R.dimen.effect_details_layout_height_180);
        } else {
            showPanel(FilterFragment.newInstance(), R.dimen.effect_details_layout_height_180);
        }
    }

    protected void selectItem() {
        itemSelected = true;
        if (!panelShown && !textPanelShown) {
            view.showSingleLayout(effectTop);
        }
    }

    protected void unselectItem() {
        itemSelected = false;
        if (!panelShown && !textPanelShown) {
            view.showEffectViews();
        }
    }

    /**
     * The keyboard is up: the dialog covers the screen, so the editor steps aside.
     */
    public void onShowTextInput() {
        hideLayouts(0, fullHeight, fullHeight);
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
        animateLayoutsIn(titleHeight, fullHeight, fullHeight - dimen(R.dimen.effect_details_layout_height_80), 1f);
    }

    /**
     * A page of the text bar (edit, colour, font) needs the taller panel.
     */
    public void onShowTextDetails() {
        if (textPanelShown) {
            textPanelShown = false;
            panelShown = true;
            movePanel(R.dimen.effect_details_layout_height_380, false);
        }
    }

    /**
     * Confirm, delete or a touch beside the stickers ends the text edit.
     */
    protected void endTextEdit() {
        EditorState.getInstance().setSelectedText(null);
        if (textPanelShown || (panelShown && currentFragment instanceof TextFragment)) {
            closePanel();
        }
    }
}
