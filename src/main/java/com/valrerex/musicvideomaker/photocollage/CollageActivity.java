/*
 * Hosts a photo-collage editor screen as the view half of a presenter pairing, with a presenter
 * that owns the decisions and this activity that only moves containers and hosts fragments.
 * onCreate inflates stacked containers (preview, effect bar, effect details, single-photo panel,
 * drag overlay, ad banner), fills three of them with fragments, then registers on the event bus
 * and builds the presenter. Events posted on the bus arrive on the main thread and are forwarded
 * to the presenter, which calls back the positioning and animation methods here. Teardown in
 * onDestroy unregisters from the bus, releases the ad manager and then notifies the presenter.
 */
package com.valrerex.musicvideomaker.photocollage;

import collageview.CollageView;

import ads.AdManager;

import textedit.EditTextEvent;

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

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.effect.EffectFragment;
import com.valrerex.musicvideomaker.photomodule.single.SingleFragment;
import com.sunfire.collagemaker.R;

import text.ConfirmTextEvent;
import text.DeleteTextEvent;
import text.HideTextInputEvent;
import text.ShowTextDetailsEvent;
import text.ShowTextInputEvent;
import text.TextEvent;
import text.TextTouchedDownEvent;
import text.UnSelectTextEvent;

import photo.AddEvent;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import adjust.AdjustEvent;
import background.BackgroundEvent;
import border.BorderEvent;
import crop.CropEvent;
import crop.CropFinishEvent;
import photoedit.DeleteEvent;
import photoedit.SwapEvent;
import doodle.DoodleEvent;
import filter.FilterEvent;
import frame.FrameEvent;
import effectdetails.HideEffectDetailsEvent;
import home.HomeEvent;
import layout.LayoutEvent;
import layout.LayoutItemClickedEvent;
import layout.LayoutItemUnselectedEvent;
import layout.StartDragLayoutItemEvent;
import layout.StopDragLayoutItemEvent;
import replace.ReplaceEvent;
import replace.ReplacePhotoEvent;
import rotate.RotateEvent;
import sticker.StickerEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;

import collagepresenter.CollagePresenter;

public class CollageActivity extends BaseActivity implements CollageView {
    /**
     * Created in initPresenter after the views are found; until onCreate has run it is null, so
     * every delegating method here depends on onCreate having completed.
     */
    private CollagePresenter presenter;

    private RelativeLayout adLayout;
    private LinearLayout titleLayout;
    private FrameLayout showLayout;
    private FrameLayout effectLayout;
    private FrameLayout effectDetailsLayout;
    private FrameLayout singleLayout;
    /**
     * Overlay container that holds only views handed in through addDragView, emptied as a whole by
     * clearDragViews.
     */
    private FrameLayout dragLayout;

    /**
     * Reads the presenter field only when a click happens, so the listener can be attached in
     * initViews before the presenter exists.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClicked(view.getId());
        }
    };

    private void initPresenter() {
        // Registration comes before the presenter is built, so bus events published during
        // presenter.init can already reach the subscriber methods below.
        EventBusHelper.register(this);
        presenter = new CollagePresenter(this);
        presenter.init();
    }

    /**
     * Assigns every layout field used by the positioning and animation callbacks; it must run
     * before initPresenter so none of those fields is null when the presenter starts calling back.
     */
    private void initViews() {
        setContentView(R.layout.activity_collage);
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.save_view).setOnClickListener(clickListener);
        titleLayout = findViewById(R.id.title_layout);
        showLayout = findViewById(R.id.show_layout);
        effectLayout = findViewById(R.id.effect_layout);
        effectDetailsLayout = findViewById(R.id.effect_details_layout);
        singleLayout = findViewById(R.id.single_layout);
        dragLayout = findViewById(R.id.drag_layout);
        adLayout = findViewById(R.id.ad_layout);
        // All three containers are filled in one transaction; commit is asynchronous, so the
        // fragments attach after onCreate returns, and on recreation the containers get fresh
        // instances in place of the restored ones.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.show_layout, ShowFragment.newInstance())
                .replace(R.id.effect_layout, EffectFragment.newInstance())
                .replace(R.id.single_layout, SingleFragment.newInstance())
                .commit();
    }

    public static void launch(Context context) {
        Intent starter = new Intent(context, CollageActivity.class);
        context.startActivity(starter);
    }

    private void init() {
        // Order matters: views first, presenter second, as the presenter receives this activity as
        // its view.
        initViews();
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen only closes if the presenter itself chooses to finish
        // it.
        presenter.onBackPressed();
    }

    public boolean isEditing() {
        return presenter.isEditing();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setShowLayoutSize(int width, int height) {
        // The cast requires show_layout to sit directly in a RelativeLayout; any other parent type
        // throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) showLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        showLayout.setLayoutParams(params);
    }

    @Override
    public void addDragView(View view) {
        dragLayout.addView(view);
    }

    @Override
    public void clearDragViews() {
        dragLayout.removeAllViews();
    }

    @Override
    public void updateAdLayout() {
        // Same RelativeLayout-parent precondition as setShowLayoutSize, now for ad_layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
        // The height is applied before loadBannerAd, so the ad is placed into a container that is
        // already sized.
        params.height = presenter.getAdHeight();
        adLayout.setLayoutParams(params);
        AdManager.getInstance().loadBannerAd(adLayout);
    }

    @Override
    public void setLayoutPositions(int showY, int effectY, int effectDetailsY) {
        // setY places each container absolutely by rewriting its translationY to y minus its
        // laid-out top, so the animations below, which run on translationY, start from these
        // positions.
        showLayout.setY(showY);
        effectLayout.setY(effectY);
        effectDetailsLayout.setY(effectDetailsY);
    }

    @Override
    public void animateEffectEnter(int newShowY, int newEffectY, int newEffectDetailsY, int oldEffectDetailsY, float scale) {
        // Effect bar and details panel are placed at once with setY; only the details panel and
        // preview are animated afterwards.
        effectLayout.setY(newEffectY);
        effectDetailsLayout.setY(newEffectDetailsY);
        showEffectViews();

        // Fades the title from whatever alpha it has now, so a half-finished fade continues
        // without a jump.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, titleLayout.getAlpha(), 0);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        // The end value is a translation relative to the laid-out top, not an absolute Y, unlike
        // the setY calls above.
        ObjectAnimator showLayoutY = ObjectAnimator.ofFloat(showLayout, View.TRANSLATION_Y, showLayout.getTranslationY(), newShowY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(showLayout, View.SCALE_X, showLayout.getScaleX(), scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(showLayout, View.SCALE_Y, showLayout.getScaleY(), scale);
        // The set's duration overrides its children, so move and both scale axes finish together
        // after 250 ms.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(showLayoutY, scaleX, scaleY);
        set.setDuration(250);
        set.start();

        // Starts from the translation just produced by setY(newEffectDetailsY) and slides to
        // oldEffectDetailsY; for example with top 100, setY(900) gives translation 800, which then
        // animates to oldEffectDetailsY.
        ObjectAnimator effectDetailsLayoutY = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), oldEffectDetailsY);
        effectDetailsLayoutY.setDuration(250);
        effectDetailsLayoutY.start();
    }

    @Override
    public void animateShowLayoutIn(int newShowY, int newEffectY, int newEffectDetailsY, float scale) {
        // Alpha starts at 0 rather than the current value, so a visible title first snaps to
        // transparent and then fades in.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0, 1.0f);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator showLayoutY = ObjectAnimator.ofFloat(showLayout, View.TRANSLATION_Y, showLayout.getTranslationY(), newShowY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(showLayout, View.SCALE_X, showLayout.getScaleX(), scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(showLayout, View.SCALE_Y, showLayout.getScaleY(), scale);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(showLayoutY, scaleX, scaleY);
        set.setDuration(250);
        set.start();

        // All four animators start in the same frame with equal 250 ms durations, so the title,
        // preview, effect bar and details panel move as one.
        ObjectAnimator effectLayoutY = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), newEffectY);
        effectLayoutY.setDuration(250);
        effectLayoutY.start();

        ObjectAnimator effectDetailsLayoutY = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), newEffectDetailsY);
        effectDetailsLayoutY.setDuration(250);
        effectDetailsLayoutY.start();
    }

    @Override
    public void animateDetailsIn(int newShowY, int newEffectDetailsY, int oldEffectDetailsY) {
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0, 1.0f);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator showLayoutY = ObjectAnimator.ofFloat(showLayout, View.TRANSLATION_Y, showLayout.getTranslationY(), newShowY);
        showLayoutY.setDuration(250);
        showLayoutY.start();

        // The panel is first jumped to newEffectDetailsY, then slid back to oldEffectDetailsY;
        // with 800 and 400 it appears at translation 800 and rises to 400 over 250 ms.
        effectDetailsLayout.setTranslationY(newEffectDetailsY);
        ObjectAnimator detailLayoutY = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), oldEffectDetailsY);
        detailLayoutY.setDuration(250);
        detailLayoutY.start();
    }

    @Override
    public void showEffectDetails(BaseFragment fragment) {
        // Swaps whatever fragment the details container held for the given one; commit is
        // asynchronous, so the fragment is not attached when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.effect_details_layout, fragment).commit();
    }

    @Override
    public void animateEffectOut(int newShowY, int newEffectDetailsY) {
        // Like animateDetailsIn, the title is faded in from 0, but here the details panel slides
        // from its current translation instead of being jumped first.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0, 1.0f);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator showLayoutY = ObjectAnimator.ofFloat(showLayout, View.TRANSLATION_Y, showLayout.getTranslationY(), newShowY);
        showLayoutY.setDuration(250);
        showLayoutY.start();

        ObjectAnimator effectDetailsLayoutY = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), newEffectDetailsY);
        effectDetailsLayoutY.setDuration(250);
        effectDetailsLayoutY.start();
    }

    @Override
    public List<Fragment> getFragments() {
        // Returns every fragment the support manager holds, which includes the three added in
        // initViews plus any shown through showEffectDetails.
        return getSupportFragmentManager().getFragments();
    }

    @Override
    public void animateHideAll(int newShowY, int newEffectY, int newEffectDetailsY) {
        // Fades from fully opaque regardless of the current alpha, the mirror of animateShowAll.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 1.0f, 0);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator showLayoutY = ObjectAnimator.ofFloat(showLayout, View.TRANSLATION_Y, showLayout.getTranslationY(), newShowY);
        showLayoutY.setDuration(250);
        showLayoutY.start();

        ObjectAnimator effectLayoutY = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), newEffectY);
        effectLayoutY.setDuration(250);
        effectLayoutY.start();

        ObjectAnimator effectDetailsLayoutY = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), newEffectDetailsY);
        effectDetailsLayoutY.setDuration(250);
        effectDetailsLayoutY.start();
    }

    @Override
    public void animateShowAll(int newShowY, int newEffectY, int newEffectDetailsY) {
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0, 1.0f);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator showLayoutY = ObjectAnimator.ofFloat(showLayout, View.TRANSLATION_Y, showLayout.getTranslationY(), newShowY);
        showLayoutY.setDuration(250);
        showLayoutY.start();

        ObjectAnimator effectLayoutY = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), newEffectY);
        effectLayoutY.setDuration(250);
        effectLayoutY.start();

        ObjectAnimator effectDetailsLayoutY = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), newEffectDetailsY);
        effectDetailsLayoutY.setDuration(250);
        effectDetailsLayoutY.start();
    }

    @Override
    public void animateEffectDetails(int newEffectY, int newEffectDetailsY) {
        // Moves only the effect bar and details panel; the preview and title are left as they are.
        ObjectAnimator effectLayoutY = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), newEffectY);
        effectLayoutY.setDuration(250);
        effectLayoutY.start();

        ObjectAnimator effectDetailsLayoutY = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), newEffectDetailsY);
        effectDetailsLayoutY.setDuration(250);
        effectDetailsLayoutY.start();
    }

    @Override
    public void showSingleLayout(int singleY) {
        // Placed absolutely with setY before it becomes visible, so it never shows at a stale
        // position.
        singleLayout.setY(singleY);
        singleLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the effect containers laid out, so their positions and translations
        // survive until showEffectViews brings them back.
        effectLayout.setVisibility(View.INVISIBLE);
        effectDetailsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void animateLayoutsForEdit(int newShowY, int newEffectY, int newEffectDetailsY, int oldEffectDetailsY) {
        // Same sequence as animateEffectEnter, except the preview is only moved, not scaled.
        effectLayout.setY(newEffectY);
        effectDetailsLayout.setY(newEffectDetailsY);
        showEffectViews();

        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, titleLayout.getAlpha(), 0);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator showLayoutY = ObjectAnimator.ofFloat(showLayout, View.TRANSLATION_Y, showLayout.getTranslationY(), newShowY);
        showLayoutY.setDuration(250);
        showLayoutY.start();

        ObjectAnimator effectDetailsLayoutY = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), oldEffectDetailsY);
        effectDetailsLayoutY.setDuration(250);
        effectDetailsLayoutY.start();
    }

    @Override
    public void showEffectViews() {
        // Exact inverse of showSingleLayout: the single-photo panel is hidden and both effect
        // containers shown, without touching any position.
        singleLayout.setVisibility(View.INVISIBLE);
        effectLayout.setVisibility(View.VISIBLE);
        effectDetailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Every subscriber runs on the main thread, so the presenter may touch views directly from
     * these calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddEvent(AddEvent event) {
        presenter.onAdd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(AddPhotoEvent event) {
        presenter.onAddPhoto(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustEvent(AdjustEvent event) {
        presenter.onAdjust(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundEvent(BackgroundEvent event) {
        presenter.onBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBorderEvent(BorderEvent event) {
        presenter.onBorder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmTextEvent(ConfirmTextEvent event) {
        // Confirming text, deleting text and UnSelectTextEvent all end in the same presenter call.
        presenter.onUnselectText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropEvent(CropEvent event) {
        presenter.onCrop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropFinishEvent(CropFinishEvent event) {
        presenter.onCropFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteEvent event) {
        presenter.onDelete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteTextEvent(DeleteTextEvent event) {
        presenter.onUnselectText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoodleEvent(DoodleEvent event) {
        presenter.onDoodle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTextEvent(EditTextEvent event) {
        presenter.onEditText(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterEvent(FilterEvent event) {
        presenter.onFilter(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFrameEvent(FrameEvent event) {
        presenter.onFrame();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideEffectDetailsEvent(HideEffectDetailsEvent event) {
        presenter.onHideEffectDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideTextInputEvent(HideTextInputEvent event) {
        presenter.onHideTextInput(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(HomeEvent event) {
        // Closes the screen directly without asking the presenter; its onDestroy still runs later
        // through onDestroy below.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLayoutEvent(LayoutEvent event) {
        presenter.onLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLayoutItemClickedEvent(LayoutItemClickedEvent event) {
        presenter.onLayoutItemClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLayoutItemUnselectedEvent(LayoutItemUnselectedEvent event) {
        presenter.onLayoutItemUnselected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(RemovePhotoEvent event) {
        presenter.onRemovePhoto(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplaceEvent(ReplaceEvent event) {
        presenter.onReplace();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplacePhotoEvent(ReplacePhotoEvent event) {
        presenter.onReplacePhoto(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRotateEvent(RotateEvent event) {
        presenter.onRotate();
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
    public void onStartDragLayoutItemEvent(StartDragLayoutItemEvent event) {
        // Both drag-start and drag-stop travel through the presenter, which can fill or empty the
        // drag overlay through addDragView and clearDragViews.
        presenter.onStartDragLayoutItem(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerEvent(StickerEvent event) {
        presenter.onSticker();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopDragLayoutItemEvent(StopDragLayoutItemEvent event) {
        presenter.onStopDragLayoutItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwapEvent(SwapEvent event) {
        presenter.onSwap(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextEvent(TextEvent event) {
        presenter.onText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextTouchedDownEvent(TextTouchedDownEvent event) {
        presenter.onTextTouchedDown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextEvent(UnSelectTextEvent event) {
        presenter.onUnselectText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus events from reaching a destroyed activity and its
        // presenter.
        EventBusHelper.unregister(this);
        AdManager.getInstance().destroy();
        // The presenter is told last, after the bus and ad resources are released.
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards every resume, including the first one right after onCreate, so the presenter
        // has been initialised by then.
        presenter.onResume();
    }

    @Override
    public void animateEffectDetailsPosition(int newEffectY, int newEffectDetailsY) {
        // Same body as animateEffectDetails, moving only the effect bar and details panel from
        // their current translations.
        ObjectAnimator effectLayoutY = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), newEffectY);
        effectLayoutY.setDuration(250);
        effectLayoutY.start();

        ObjectAnimator effectDetailsLayoutY = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), newEffectDetailsY);
        effectDetailsLayoutY.setDuration(250);
        effectDetailsLayoutY.start();
    }

    @Override
    public void animateShowLayoutOut(int newShowY, int newEffectY, int newEffectDetailsY, float scale) {
        // Mirror of animateShowLayoutIn: title fades out from opaque while the preview moves and
        // scales and both effect containers slide, all over 250 ms.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 1.0f, 0);
        titleAnimator.setDuration(250);
        titleAnimator.start();

        ObjectAnimator showLayoutY = ObjectAnimator.ofFloat(showLayout, View.TRANSLATION_Y, showLayout.getTranslationY(), newShowY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(showLayout, View.SCALE_X, showLayout.getScaleX(), scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(showLayout, View.SCALE_Y, showLayout.getScaleY(), scale);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(showLayoutY, scaleX, scaleY);
        set.setDuration(250);
        set.start();

        ObjectAnimator effectLayoutY = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), newEffectY);
        effectLayoutY.setDuration(250);
        effectLayoutY.start();

        ObjectAnimator effectDetailsLayoutY = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), newEffectDetailsY);
        effectDetailsLayoutY.setDuration(250);
        effectDetailsLayoutY.start();
    }
}
