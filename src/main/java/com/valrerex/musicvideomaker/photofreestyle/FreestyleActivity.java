/*
 * Hosts the freestyle photo editor as a passive view: the activity owns the title bar, a display
 * area, an effect panel, an effect-details panel, a single-item panel and an ad container, while a
 * FreestylePresenter makes every decision. User clicks and EventBus events arrive here and are
 * forwarded almost unchanged to the presenter, which calls back through the FreestyleView methods
 * to resize, reposition, show, hide or animate these panels. Views must be bound before the
 * presenter is built, because its start() and later callbacks reach the layout fields directly.
 * All movement animations run for 250 ms and start from each panel's current translationY.
 */
package com.valrerex.musicvideomaker.photofreestyle;

import freestyle.FreestyleView;

import bus.EventBusHelper;

import textedit.EditTextEvent;

import presenter.FreestylePresenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Property;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.effect.EffectFragment;
import com.valrerex.musicvideomaker.photomodule.single.SingleFragment;
import com.sunfire.collagemaker.R;

import org.greenrobot.eventbus.Subscribe;

import ads.AdManager;

import freestyleevents.FreestyleItemClickedEvent;
import freestyleitem.FreestyleItemUnselectedEvent;

import doodle.DoodleEvent;

import ratio.RatioEvent;

import effectdetails.HideEffectDetailsEvent;

import filter.FilterEvent;

import home.HomeEvent;

import frame.FrameEvent;

import sticker.StickerEvent;

import photo.AddEvent;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;

import adjust.AdjustEvent;

import text.ConfirmTextEvent;
import text.DeleteTextEvent;
import text.HideTextInputEvent;
import text.ShowTextDetailsEvent;
import text.ShowTextInputEvent;
import text.TextEvent;
import text.TextTouchedDownEvent;
import text.UnSelectTextEvent;

import background.BackgroundEvent;

import border.BorderEvent;

import crop.CropEvent;
import crop.CropFinishEvent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class FreestyleActivity extends BaseActivity implements FreestyleView {

    private LinearLayout titleLayout;
    private FrameLayout displayLayout;
    private FrameLayout effectLayout;
    private FrameLayout singleLayout;
    private FrameLayout effectDetailsLayout;
    private RelativeLayout adLayout;
    private FreestylePresenter presenter;

    /**
     * Forwards only the view id, so the presenter tells the back and save buttons apart by id
     * alone; it is attached to just those two views in initViews.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * Uses a plain intent with no extras, so the screen carries no arguments and all state comes
     * from the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FreestyleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Order matters: initPresenter runs after initViews, so any view callback that
     * presenter.start() makes finds the layout fields and hosted fragments already set up.
     */
    private void init() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        // Registration comes before the presenter is built, so each @Subscribe handler below
        // forwards to the presenter field and depends on it being assigned by the next line.
        EventBusHelper.register(this);
        presenter = new FreestylePresenter(this);
        presenter.start();
    }

    private void initViews() {
        setContentView(R.layout.activity_freestyle);
        titleLayout = findViewById(R.id.title_layout);
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.save_view).setOnClickListener(clickListener);
        displayLayout = findViewById(R.id.display_layout);
        effectLayout = findViewById(R.id.effect_layout);
        effectDetailsLayout = findViewById(R.id.effect_details_layout);
        singleLayout = findViewById(R.id.single_layout);
        adLayout = findViewById(R.id.ad_layout);

        // A single transaction places all three fragments. commit() is asynchronous, so these
        // fragments are attached shortly after onCreate rather than at this call.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.display_layout, DisplayFragment.newInstance())
                .replace(R.id.effect_layout, EffectFragment.newInstance())
                .replace(R.id.single_layout, SingleFragment.newInstance()).commit();
    }

    /**
     * Every handler uses ThreadMode.MAIN, so the presenter and the view calls it makes back into
     * this activity always run on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddEvent(AddEvent event) {
        presenter.onAddEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(AddPhotoEvent event) {
        presenter.onAddPhotoEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustEvent(AdjustEvent event) {
        presenter.onAdjustEvent(event);
    }

    /**
     * Back is fully delegated, and super is not called; leaving the screen is up to the presenter,
     * which may instead close a panel or mode.
     */
    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundEvent(BackgroundEvent event) {
        presenter.onBackgroundEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBorderEvent(BorderEvent event) {
        presenter.onBorderEvent();
    }


    /**
     * Confirm, delete and unselect text events all end in the same onTextDismissed call, so the
     * presenter cannot tell which of the three happened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmTextEvent(ConfirmTextEvent event) {
        presenter.onTextDismissed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropEvent(CropEvent event) {
        presenter.onCropEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropFinishEvent(CropFinishEvent event) {
        presenter.onCropFinishEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteTextEvent(DeleteTextEvent event) {
        presenter.onTextDismissed();
    }

    /**
     * Unsubscribing comes before presenter.onDestroy, so no event can reach a presenter that has
     * already been torn down; the shared AdManager instance is destroyed here too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        AdManager.getInstance().destroy();
        presenter.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoodleEvent(DoodleEvent event) {
        presenter.onDoodleEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTextEvent(EditTextEvent event) {
        presenter.onEditTextEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterEvent(FilterEvent event) {
        presenter.onFilterEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFrameEvent(FrameEvent event) {
        presenter.onFrameEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreestyleItemClickedEvent(FreestyleItemClickedEvent event) {
        presenter.onFreestyleItemClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreestyleItemUnselectedEvent(FreestyleItemUnselectedEvent event) {
        presenter.onFreestyleItemUnselected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideEffectDetailsEvent(HideEffectDetailsEvent event) {
        presenter.onHideEffectDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideTextInputEvent(HideTextInputEvent event) {
        presenter.onHideTextInput(event);
    }

    /**
     * The only handler that bypasses the presenter: it closes this screen directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(HomeEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRatioEvent(RatioEvent event) {
        presenter.onRatioEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(RemovePhotoEvent event) {
        presenter.onRemovePhotoEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTextDetailsEvent(ShowTextDetailsEvent event) {
        presenter.onShowTextDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTextInputEvent(ShowTextInputEvent event) {
        presenter.onShowTextInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerEvent(StickerEvent event) {
        presenter.onStickerEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextEvent(TextEvent event) {
        presenter.onTextEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextTouchedDownEvent(TextTouchedDownEvent event) {
        presenter.onTextTouchedDown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextEvent(UnSelectTextEvent event) {
        presenter.onTextDismissed();
    }

    /**
     * setY is a position in the parent, while the animators below target translationY, an offset
     * from the layout's own top.
     */
    @Override
    public void setLayoutsY(int displayY, int effectY, int effectDetailsY) {
        displayLayout.setY(displayY);
        effectLayout.setY(effectY);
        effectDetailsLayout.setY(effectDetailsY);
    }

    /**
     * Shows the panels while also scaling the display area. Its translation and both scale axes
     * run in one AnimatorSet, so they move together, and the set's 250 ms duration overrides each
     * child's. The title always fades from 0 to 1, even if it is already visible.
     */
    @Override
    public void showLayoutsAnimated(int displayY, int effectY, int effectDetailsY, float scale) {
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0f, 1f);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator displayYAnimator = ObjectAnimator.ofFloat(displayLayout, View.TRANSLATION_Y, displayLayout.getTranslationY(), displayY);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(displayLayout, View.SCALE_X, displayLayout.getScaleX(), scale);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(displayLayout, View.SCALE_Y, displayLayout.getScaleY(), scale);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(displayYAnimator, xAnimator, yAnimator);
        animSet.setDuration(250);
        animSet.start();

        ObjectAnimator effectAnimator = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), effectY);
        effectAnimator.setDuration(250);
        effectAnimator.start();

        ObjectAnimator effectDetailsAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsAnimator.setDuration(250);
        effectDetailsAnimator.start();
    }

    /**
     * The effect panel is not animated here. The details panel first jumps to the effect panel's
     * offset and then slides to effectDetailsY. For example, with effectY 0 and effectDetailsY
     * 400, it starts at translation 0 and ends at 400.
     */
    @Override
    public void animateLayoutsIn(int displayY, int effectY, int effectDetailsY) {
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0f, 1f);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator displayYAnimator = ObjectAnimator.ofFloat(displayLayout, View.TRANSLATION_Y, displayLayout.getTranslationY(), displayY);
        displayYAnimator.setDuration(250);
        displayYAnimator.start();

        effectDetailsLayout.setTranslationY(effectY);

        ObjectAnimator effectDetailsAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsAnimator.setDuration(250);
        effectDetailsAnimator.start();
    }

    /**
     * Replacing the fragment in the details slot detaches the previous details fragment. Like
     * every commit() here, this is asynchronous, so the new fragment is not attached when the
     * method returns.
     */
    @Override
    public void showEffectDetailsFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.effect_details_layout, fragment).commit();
    }

    /**
     * Moves only the display area and the details panel and leaves the effect panel where it is;
     * the title fades in from transparent.
     */
    @Override
    public void animateDetailsTranslation(int displayY, int detailsY) {
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0f, 1f);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator displayYAnimator = ObjectAnimator.ofFloat(displayLayout, View.TRANSLATION_Y, displayLayout.getTranslationY(), displayY);
        displayYAnimator.setDuration(250);
        displayYAnimator.start();

        ObjectAnimator detailsYAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), detailsY);
        detailsYAnimator.setDuration(250);
        detailsYAnimator.start();
    }

    /**
     * Returns whatever the support fragment manager holds, which includes the display, effect and
     * single fragments plus any details fragment that has been committed.
     */
    @Override
    public List<Fragment> getFragments() {
        return getSupportFragmentManager().getFragments();
    }

    @Override
    public void hideLayoutsAnimated(int displayY, int effectY, int effectDetailsY) {
        // Fades from fully opaque to transparent, whatever the current alpha.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 1f, 0f);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        // The start value is read from the current translationY, which includes any offset left by
        // an earlier setY, so the panel moves on from where it stands.
        ObjectAnimator displayYAnimator = ObjectAnimator.ofFloat(displayLayout, View.TRANSLATION_Y, displayLayout.getTranslationY(), displayY);
        displayYAnimator.setDuration(250);
        displayYAnimator.start();

        ObjectAnimator effectYAnimator = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), effectY);
        effectYAnimator.setDuration(250);
        effectYAnimator.start();

        ObjectAnimator effectDetailsAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsAnimator.setDuration(250);
        effectDetailsAnimator.start();
    }

    /**
     * The body matches hideLayoutsAnimated except that the title fades in rather than out; the
     * three panels move to the given offsets in parallel.
     */
    @Override
    public void animateLayoutsOut(int displayY, int effectY, int effectDetailsY) {
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0f, 1f);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator displayYAnimator = ObjectAnimator.ofFloat(displayLayout, View.TRANSLATION_Y, displayLayout.getTranslationY(), displayY);
        displayYAnimator.setDuration(250);
        displayYAnimator.start();

        ObjectAnimator effectYAnimator = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), effectY);
        effectYAnimator.setDuration(250);
        effectYAnimator.start();

        ObjectAnimator effectDetailsAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsAnimator.setDuration(250);
        effectDetailsAnimator.start();
    }

    /**
     * Moves just the two bottom panels in parallel, each from its current offset to its target;
     * the display area and title are left alone.
     */
    @Override
    public void animateEffectLayouts(int effectY, int effectDetailsY) {
        ObjectAnimator effectYAnimator = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), effectY);
        effectYAnimator.setDuration(250);
        effectYAnimator.start();

        ObjectAnimator effectDetailsAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsAnimator.setDuration(250);
        effectDetailsAnimator.start();
    }

    /**
     * setY places the single panel at an absolute position in its parent, not at an offset.
     * INVISIBLE, unlike GONE, keeps the effect panels in the layout, so their positions and
     * translations remain in place for showEffectViews.
     */
    @Override
    public void showSingleLayout(int ty) {
        singleLayout.setY(ty);
        singleLayout.setVisibility(View.VISIBLE);
        effectLayout.setVisibility(View.INVISIBLE);
        effectDetailsLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Positions are set before showEffectViews so the layouts become visible already in place.
     * effectLayout then stays at effectY, and only the details panel moves on, from
     * effectDetailsStartY to the effectDetailsY offset.
     */
    @Override
    public void animateToEffectMode(int displayY, int effectY, int effectDetailsStartY, int effectDetailsY) {
        effectLayout.setY(effectY);
        effectDetailsLayout.setY(effectDetailsStartY);

        showEffectViews();

        // Unlike the other title animators, this fade starts from the current alpha, so a title
        // that is partly faded does not flash back to fully opaque first.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, titleLayout.getAlpha(), 0f);
        titleAnimator.setDuration(250);
        titleAnimator.start();


        // The effect panel is left where setY put it; only the display area and the details panel
        // are animated.
        ObjectAnimator displayYAnimator = ObjectAnimator.ofFloat(displayLayout, View.TRANSLATION_Y, displayLayout.getTranslationY(), displayY);
        displayYAnimator.setDuration(250);
        displayYAnimator.start();


        ObjectAnimator effectDetailsAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsAnimator.setDuration(250);
        effectDetailsAnimator.start();
    }

    /**
     * The visibility reverse of showSingleLayout. It only swaps which panels are visible and moves
     * nothing.
     */
    @Override
    public void showEffectViews() {
        singleLayout.setVisibility(View.INVISIBLE);
        effectLayout.setVisibility(View.VISIBLE);
        effectDetailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The same two animations as animateEffectLayouts, each from the current offset to the given
     * one over 250 ms.
     */
    @Override
    public void animateBottomLayouts(int effectY, int effectDetailsY) {
        ObjectAnimator effectYAnimator = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), effectY);
        effectYAnimator.setDuration(250);
        effectYAnimator.start();

        ObjectAnimator effectDetailsAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsAnimator.setDuration(250);
        effectDetailsAnimator.start();
    }

    /**
     * Gives the presenter a reference to this activity through the view interface.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The cast requires the ad container's parent to be a RelativeLayout; otherwise it throws
     * ClassCastException. The height is set before the banner loads, so the ad is placed into a
     * container of the size the presenter asked for.
     */
    @Override
    public void adjustAdLayoutHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
        params.height = presenter.getAdHeight();
        adLayout.setLayoutParams(params);

        AdManager.getInstance().loadBannerAd(adLayout);
    }

    /**
     * The hiding counterpart of showLayoutsAnimated: the title fades from 1 to 0 while the display
     * area moves and scales in one set, and the effect panels move in parallel.
     */
    @Override
    public void hideLayoutsAnimatedScaled(int displayY, int effectY, int effectDetailsY, float scale) {
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 1f, 0f);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator displayYAnimator = ObjectAnimator.ofFloat(displayLayout, View.TRANSLATION_Y, displayLayout.getTranslationY(), displayY);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(displayLayout, View.SCALE_X, displayLayout.getScaleX(), scale);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(displayLayout, View.SCALE_Y, displayLayout.getScaleY(), scale);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(displayYAnimator, xAnimator, yAnimator);
        animSet.setDuration(250);
        animSet.start();

        ObjectAnimator effectAnimator = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), effectY);
        effectAnimator.setDuration(250);
        effectAnimator.start();

        ObjectAnimator effectDetailsAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        effectDetailsAnimator.setDuration(250);
        effectDetailsAnimator.start();
    }

    /**
     * The same cast applies: the display area must sit in a RelativeLayout. The width and height
     * are LayoutParams values, so they are in pixels; passing 1080 and 1080 makes a square display
     * area. setLayoutParams then triggers a new layout pass.
     */
    @Override
    public void setDisplaySize(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) displayLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        displayLayout.setLayoutParams(params);
    }
}
