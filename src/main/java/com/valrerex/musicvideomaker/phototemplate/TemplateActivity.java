/*
 * Hosts the template editing screen as a passive view: it inflates stacked layers (title, exhibit,
 * effect, effect details, single, drag and ad), fills three of them with fragments, and then hands
 * control to a Presenter that positions and animates the layers through the TemplateEditorView
 * callbacks. Input reaches the presenter by two routes: back and save clicks and the back key are
 * forwarded directly, and event-bus messages arrive on the main thread, each mapped to one
 * presenter call. The views must exist before the presenter starts. The bus registration made at
 * startup is undone in onDestroy, which also destroys the ad and releases the presenter.
 */
package com.valrerex.musicvideomaker.phototemplate;

import ads.AdManager;

import bus.EventBusHelper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.effect.EffectFragment;
import com.valrerex.musicvideomaker.photomodule.single.SingleFragment;
import com.valrerex.musicvideomaker.phototemplate.presenter.Presenter;
import com.sunfire.collagemaker.R;

import org.greenrobot.eventbus.Subscribe;

import adjust.AdjustEvent;

import text.ConfirmTextEvent;
import text.DeleteTextEvent;
import text.HideTextInputEvent;
import text.ShowTextDetailsEvent;
import text.ShowTextInputEvent;
import text.TextEvent;
import text.TextTouchedDownEvent;
import text.UnSelectTextEvent;

import crop.CropEvent;
import crop.CropFinishEvent;

import textedit.EditTextEvent;

import filter.FilterEvent;

import effectdetails.HideEffectDetailsEvent;

import home.HomeEvent;

import replace.ReplaceEvent;
import replace.ReplacePhotoEvent;

import rotate.RotateEvent;

import templateevent.SelectTemplateEvent;
import templateevent.StartDragTemplateItemEvent;
import templateevent.StopDragTemplateItemEvent;
import templateevent.TemplateItemClickedEvent;
import templateevent.TemplateItemUnselectedEvent;
import templateevent.TemplatesEvent;

import sticker.StickerEvent;

import templateview.TemplateEditorView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The animate methods below each run for 250 ms. Their animators are started one after another in
 * the same call, so layers moved together finish together. Translation and scale animators start
 * from the view's current value, so a call made while an earlier animation is still running
 * carries on from wherever the view is at that moment.
 */
public class TemplateActivity extends BaseActivity implements TemplateEditorView {

    /**
     * Assigned in initPresenter from onCreate, so it is null before onCreate. onResume, onDestroy,
     * the click listener and every subscriber rely on that having run.
     */
    private Presenter presenter;

    /**
     * The presenter positions the exhibit, effect and effect-details layers by Y. The single layer
     * is shown in place of the effect and effect-details layers. The drag layer holds views added
     * during a drag.
     */
    private FrameLayout exhibitLayout, effectLayout, effectDetailsLayout, singleLayout, dragLayout;
    private LinearLayout titleLayout;
    /**
     * Banner container. loadAd sets its height from the presenter before a banner is requested
     * into it.
     */
    private RelativeLayout adLayout;

    /**
     * Runs after initViews, so every layout field is already set when the presenter starts and can
     * call back through TemplateEditorView.
     */
    private void initPresenter() {
        // Subscribing makes every @Subscribe method below live. All of them call presenter, which
        // is assigned on the next line.
        EventBusHelper.register(this);

        presenter = new Presenter(this);
        presenter.start();
    }

    /**
     * Delegates straight to the presenter, so it is valid only after onCreate has created it.
     */
    public boolean isPresenterReady() {
        return presenter.isReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before release means no further bus event can reach the presenter after it
        // has been released.
        EventBusHelper.unregister(this);

        AdManager.getInstance().destroy();
        presenter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first onResume right after
        // onCreate.
        presenter.resume();
    }

    /**
     * Sends both title buttons to one listener, caches every layer view, then fills three
     * containers in one fragment transaction.
     */
    private void initViews() {
        setContentView(R.layout.activity_template);

        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.save_view).setOnClickListener(clickListener);

        titleLayout = findViewById(R.id.title_layout);
        exhibitLayout = findViewById(R.id.exhibit_layout);
        effectLayout = findViewById(R.id.effect_layout);
        effectDetailsLayout = findViewById(R.id.effect_details_layout);
        singleLayout = findViewById(R.id.single_layout);
        dragLayout = findViewById(R.id.drag_layout);
        adLayout = findViewById(R.id.ad_layout);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace keeps one fragment per container. commit only schedules the transaction, so the
        // fragments may not be attached yet when the presenter starts on the next call in init,
        // and getFragments may not list them at that point.
        transaction.replace(R.id.exhibit_layout, ExhibitFragment.newInstance()).replace(R.id.effect_layout, EffectFragment.newInstance()).replace(R.id.single_layout, SingleFragment.newInstance()).commit();
    }

    private void init() {
        initViews();
        initPresenter();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void loadAd() {
        // getLayoutParams returns the parent's params type, so this cast requires ad_layout's
        // parent to be a RelativeLayout. Setting the height first sizes the slot before the banner
        // arrives.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
        params.height = presenter.getAdHeight();
        adLayout.setLayoutParams(params);

        AdManager.getInstance().loadBannerAd(adLayout);
    }

    @Override
    public List<Fragment> getFragments() {
        // Lists whatever the support fragment manager holds at call time, including a details
        // fragment once showEffectDetails has committed.
        return getSupportFragmentManager().getFragments();
    }

    @Override
    public void setLayoutOffsets(int exhibitY, int effectY, int effectDetailsY) {
        // setY sets translationY to the given Y minus the view's top, so these are absolute
        // positions applied at once. The animate methods instead animate translationY directly, so
        // their Y arguments are offsets from the laid-out position.
        exhibitLayout.setY(exhibitY);
        effectLayout.setY(effectY);
        effectDetailsLayout.setY(effectDetailsY);
    }

    @Override
    public void showEffectDetails(BaseFragment fragment) {
        // Replacing the container keeps at most one details fragment in effect_details_layout.
        // Like the initial transaction, this commit runs later rather than immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.effect_details_layout, fragment).commit();
    }

    @Override
    public void showEditLayers() {
        // INVISIBLE rather than GONE keeps the hidden layer measured and laid out, so its size and
        // Y stay valid while it is hidden.
        singleLayout.setVisibility(View.INVISIBLE);
        effectLayout.setVisibility(View.VISIBLE);
        effectDetailsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSingleLayout(int singleY) {
        // The inverse of showEditLayers: the single layer and the two effect layers are never both
        // visible after either call, and the single layer is moved to singleY before it appears.
        singleLayout.setY(singleY);
        singleLayout.setVisibility(View.VISIBLE);
        effectLayout.setVisibility(View.INVISIBLE);
        effectDetailsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void addDragView(View view) {
        // Added views stay until clearDragViews removes all of them at once.
        dragLayout.addView(view);
    }

    @Override
    public void clearDragViews() {
        dragLayout.removeAllViews();
    }

    @Override
    public void animateShowEditor(int exhibitY, int effectY, int effectDetailsStartY, int effectDetailsY, float scale) {
        effectLayout.setY(effectY);
        effectDetailsLayout.setY(effectDetailsStartY);

        showEditLayers();

        // Starting from getAlpha rather than 1 avoids a jump when the title is already partly
        // faded.
        ObjectAnimator hide = ObjectAnimator.ofFloat(titleLayout, "alpha", titleLayout.getAlpha(), 0);
        hide.setDuration(250);
        hide.start();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(exhibitLayout, "translationY", exhibitLayout.getTranslationY(), exhibitY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(exhibitLayout, "scaleX", exhibitLayout.getScaleX(), scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(exhibitLayout, "scaleY", exhibitLayout.getScaleY(), scale);
        // Setting one duration on the set applies it to all three children, so the move and both
        // scales stay in step.
        AnimatorSet exhibitAnim = new AnimatorSet();
        exhibitAnim.playTogether(translationY, scaleX, scaleY);
        exhibitAnim.setDuration(250);
        exhibitAnim.start();

        ObjectAnimator effectDetailsTranslationY = ObjectAnimator.ofFloat(effectDetailsLayout, "translationY", effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsTranslationY.setDuration(250);
        effectDetailsTranslationY.start();
    }

    @Override
    public void animateHideEditor(int exhibitY, int effectY, int effectDetailsY, float scale) {
        ObjectAnimator show = ObjectAnimator.ofFloat(titleLayout, "alpha", 0, 1);
        show.setDuration(250);
        show.start();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(exhibitLayout, "translationY", exhibitLayout.getTranslationY(), exhibitY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(exhibitLayout, "scaleX", exhibitLayout.getScaleX(), scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(exhibitLayout, "scaleY", exhibitLayout.getScaleY(), scale);
        AnimatorSet exhibitAnim = new AnimatorSet();
        exhibitAnim.playTogether(translationY, scaleX, scaleY);
        exhibitAnim.setDuration(250);
        exhibitAnim.start();

        ObjectAnimator effectTranslationY = ObjectAnimator.ofFloat(effectLayout, "translationY", effectLayout.getTranslationY(), effectY);
        effectTranslationY.setDuration(250);
        effectTranslationY.start();

        ObjectAnimator effectDetailsTranslationY = ObjectAnimator.ofFloat(effectDetailsLayout, "translationY", effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsTranslationY.setDuration(250);
        effectDetailsTranslationY.start();
    }

    @Override
    public void animateShowAll(int exhibitY, int effectY, int effectDetailsY) {
        ObjectAnimator show = ObjectAnimator.ofFloat(titleLayout, "alpha", 0, 1);
        show.setDuration(250);
        show.start();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(exhibitLayout, "translationY", exhibitLayout.getTranslationY(), exhibitY);
        translationY.setDuration(250);
        translationY.start();

        ObjectAnimator effectTranslationY = ObjectAnimator.ofFloat(effectLayout, "translationY", effectLayout.getTranslationY(), effectY);
        effectTranslationY.setDuration(250);
        effectTranslationY.start();

        ObjectAnimator effectDetailsTranslationY = ObjectAnimator.ofFloat(effectDetailsLayout, "translationY", effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsTranslationY.setDuration(250);
        effectDetailsTranslationY.start();
    }

    @Override
    public void animateHideAll(int exhibitY, int effectY, int effectDetailsY) {
        ObjectAnimator hide = ObjectAnimator.ofFloat(titleLayout, "alpha", 1, 0);
        hide.setDuration(250);
        hide.start();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(exhibitLayout, "translationY", exhibitLayout.getTranslationY(), exhibitY);
        translationY.setDuration(250);
        translationY.start();

        ObjectAnimator effectTranslationY = ObjectAnimator.ofFloat(effectLayout, "translationY", effectLayout.getTranslationY(), effectY);
        effectTranslationY.setDuration(250);
        effectTranslationY.start();

        ObjectAnimator effectDetailsTranslationY = ObjectAnimator.ofFloat(effectDetailsLayout, "translationY", effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsTranslationY.setDuration(250);
        effectDetailsTranslationY.start();
    }

    @Override
    public void animateEffectDetailsPosition(int effectY, int effectDetailsY) {
        ObjectAnimator effectTranslationY = ObjectAnimator.ofFloat(effectLayout, "translationY", effectLayout.getTranslationY(), effectY);
        effectTranslationY.setDuration(250);
        effectTranslationY.start();

        ObjectAnimator effectDetailsTranslationY = ObjectAnimator.ofFloat(effectDetailsLayout, "translationY", effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsTranslationY.setDuration(250);
        effectDetailsTranslationY.start();
    }

    @Override
    public void animateEffectLayouts(int effectY, int effectDetailsY) {
        ObjectAnimator effectTranslationY = ObjectAnimator.ofFloat(effectLayout, "translationY", effectLayout.getTranslationY(), effectY);
        effectTranslationY.setDuration(250);
        effectTranslationY.start();

        ObjectAnimator effectDetailsTranslationY = ObjectAnimator.ofFloat(effectDetailsLayout, "translationY", effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsTranslationY.setDuration(250);
        effectDetailsTranslationY.start();
    }

    @Override
    public void animateShowDetails(int exhibitY, int effectDetailsStartY, int effectDetailsY) {
        ObjectAnimator show = ObjectAnimator.ofFloat(titleLayout, "alpha", 0, 1);
        show.setDuration(250);
        show.start();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(exhibitLayout, "translationY", exhibitLayout.getTranslationY(), exhibitY);
        translationY.setDuration(250);
        translationY.start();

        // Snapping to effectDetailsStartY first makes the details layer always slide from that
        // point, wherever it was before.
        effectDetailsLayout.setTranslationY(effectDetailsStartY);
        ObjectAnimator effectDetailsTranslationY = ObjectAnimator.ofFloat(effectDetailsLayout, "translationY", effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsTranslationY.setDuration(250);
        effectDetailsTranslationY.start();
    }

    @Override
    public void animateShowExhibit(int exhibitY, int effectY, int effectDetailsStartY, int effectDetailsY) {
        effectLayout.setY(effectY);
        effectDetailsLayout.setY(effectDetailsStartY);

        showEditLayers();

        ObjectAnimator hide = ObjectAnimator.ofFloat(titleLayout, "alpha", titleLayout.getAlpha(), 0);
        hide.setDuration(250);
        hide.start();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(exhibitLayout, "translationY", exhibitLayout.getTranslationY(), exhibitY);
        translationY.setDuration(250);
        translationY.start();

        ObjectAnimator effectDetailsTranslationY = ObjectAnimator.ofFloat(effectDetailsLayout, "translationY", effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsTranslationY.setDuration(250);
        effectDetailsTranslationY.start();
    }

    @Override
    public void animateEffectOffsets(int exhibitY, int effectY) {
        ObjectAnimator show = ObjectAnimator.ofFloat(titleLayout, "alpha", 0, 1);
        show.setDuration(250);
        show.start();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(exhibitLayout, "translationY", exhibitLayout.getTranslationY(), exhibitY);
        translationY.setDuration(250);
        translationY.start();

        ObjectAnimator effectTranslationY = ObjectAnimator.ofFloat(effectLayout, "translationY", effectLayout.getTranslationY(), effectY);
        effectTranslationY.setDuration(250);
        effectTranslationY.start();
    }

    @Override
    public void setExhibitSize(int w, int h) {
        // This cast also requires a RelativeLayout parent. The new size takes effect on the next
        // layout pass, and later scale animations act on that size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) exhibitLayout.getLayoutParams();
        params.width = w;
        params.height = h;
        exhibitLayout.setLayoutParams(params);
    }

    /**
     * Shared by the back and save views; the presenter tells them apart by view ID.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClicked(view.getId());
        }
    };

    /**
     * Every subscriber here uses ThreadMode.MAIN, so handlers may touch views even when the event
     * is posted from a background thread. A HomeEvent closes this screen, after which onDestroy
     * unregisters and releases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(HomeEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        presenter.handleBack();
    }

    /**
     * Starts the editor with no extras. No new-task flag is set, so context is expected to be an
     * Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TemplateActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteTextEvent(DeleteTextEvent event) {
        presenter.finishTextEditing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextEvent(UnSelectTextEvent event) {
        presenter.finishTextEditing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextTouchedDownEvent(TextTouchedDownEvent event) {
        presenter.handleTextTouchedDown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTextInputEvent(ShowTextInputEvent event) {
        presenter.showTextInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerEvent(StickerEvent event) {
        presenter.handleSticker();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartDragTemplateItemEvent(StartDragTemplateItemEvent event) {
        presenter.hideAll(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideEffectDetailsEvent(HideEffectDetailsEvent event) {
        presenter.hideEffectDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTextEvent(EditTextEvent event) {
        presenter.handleEditText(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustEvent(AdjustEvent event) {
        presenter.handleAdjust(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplatesEvent(TemplatesEvent event) {
        presenter.showTemplateList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateItemUnselectedEvent(TemplateItemUnselectedEvent event) {
        presenter.handleTemplateItemUnselected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmTextEvent(ConfirmTextEvent event) {
        presenter.finishTextEditing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterEvent(FilterEvent event) {
        presenter.handleFilter(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTextDetailsEvent(ShowTextDetailsEvent event) {
        presenter.handleShowTextDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropFinishEvent(CropFinishEvent event) {
        presenter.handleCropFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRotateEvent(RotateEvent event) {
        presenter.onRotate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplaceEvent(ReplaceEvent event) {
        presenter.onReplace();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropEvent(CropEvent event) {
        presenter.handleCrop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplacePhotoEvent(ReplacePhotoEvent event) {
        presenter.handleReplacePhoto(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopDragTemplateItemEvent(StopDragTemplateItemEvent event) {
        presenter.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateItemClickedEvent(TemplateItemClickedEvent event) {
        presenter.onTemplateItemClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextEvent(TextEvent event) {
        presenter.handleText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTemplateEvent(SelectTemplateEvent event) {
        presenter.selectTemplate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideTextInputEvent(HideTextInputEvent event) {
        presenter.handleHideTextInput(event);
    }
}
