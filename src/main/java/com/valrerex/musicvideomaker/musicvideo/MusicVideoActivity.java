/*
 * Hosts the music video editor screen and implements EditorView, so EditorPresenter can size,
 * place and animate its panels while the activity only moves views. onCreate builds the views and
 * puts the preview and effect fragments into their containers. It then registers for EventBus
 * events and creates the presenter. Panel events from elsewhere in the app arrive on the main
 * thread and are passed to the presenter, which answers through the view methods here. Each
 * animated panel move runs for 250 ms from the view's current translation. onDestroy unregisters
 * from the bus and releases the ads and the presenter.
 */
package com.valrerex.musicvideomaker.musicvideo;

import ads.AdManager;
import bus.EventBusHelper;

import textedit.EditTextEvent;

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

import app.editor.EditorPresenter;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.effect.EffectFragment;
import com.sunfire.collagemaker.R;

import text.DeleteTextEvent;
import text.HideTextInputEvent;
import text.ConfirmTextEvent;
import text.ShowTextDetailsEvent;
import text.ShowTextInputEvent;
import text.TextEvent;
import text.TextTouchedDownEvent;
import text.UnSelectTextEvent;

import java.util.List;

import contract.EditorView;

import org.greenrobot.eventbus.ThreadMode;

import photo.AddEvent;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import home.HomeEvent;
import frame.FrameEvent;
import fit.FitEvent;
import background.BackgroundEvent;
import sticker.StickerEvent;
import effectdetails.HideEffectDetailsEvent;
import filter.FilterEvent;
import music.MusicEvent;
import time.TimeEvent;
import transition.TransitionEvent;

/**
 * Activity for editing music video creation. It handles both the initial setup and the
 * interaction with the {@link EditorPresenter}, displaying ads and coordinating the
 * various editor panels such as preview, effects and background options.
 */
public class MusicVideoActivity extends BaseActivity implements EditorView {

    /**
     * Assigned in initPresenter, which runs during onCreate. The click listener, the lifecycle
     * callbacks and every event handler use it without a null check.
     */
    private EditorPresenter presenter;

    private LinearLayout titleLayout;
    private FrameLayout previewLayout;
    private FrameLayout effectLayout;
    private FrameLayout effectDetailsLayout;
    private RelativeLayout adLayout;

    /**
     * Shared by the back and save views. It passes only the view id, so the presenter decides what
     * each id does.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClick(view.getId());
        }
    };

    /**
     * Initializes the presenter responsible for editor logic.
     */
    private void initPresenter() {
        // Pairs with the unregister call in onDestroy. Without it, none of the @Subscribe handlers
        // below would receive events.
        EventBusHelper.register(this);
        presenter = new EditorPresenter(this);
        // Runs after initViews has assigned the layout fields, so the presenter can call back into
        // setPreviewSize, initLayout or showBannerAd without hitting null views.
        presenter.setupLayout();
    }

    /**
     * Prepares the UI components and attaches click listeners.
     */
    private void initViews() {
        // Must come before the findViewById calls below, which return null until the layout is
        // inflated.
        setContentView(R.layout.activity_music_video);

        findViewById(R.id.back_view).setOnClickListener(clickListener);

        findViewById(R.id.save_view).setOnClickListener(clickListener);

        titleLayout = findViewById(R.id.title_layout);
        previewLayout = findViewById(R.id.preview_layout);
        effectLayout = findViewById(R.id.effect_layout);
        effectDetailsLayout = findViewById(R.id.effect_details_layout);
        adLayout = findViewById(R.id.ad_layout);

        // The commit is carried out asynchronously by the fragment manager, so the preview and
        // effect fragments are not attached yet when this method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.preview_layout, PreviewFragment.newInstance())
                .replace(R.id.effect_layout, EffectFragment.newInstance())
                .commit();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MusicVideoActivity.class);
        context.startActivity(starter);
    }

    /**
     * Entry point for the activity initialization logic.
     */
    private void init() {
        // This order matters: the views and fragment containers must exist before the presenter is
        // set up.
        initViews();
        initPresenter();
    }

    @Override
    public void setPreviewSize(int width, int height) {
        // The cast requires previewLayout's parent to be a RelativeLayout; any other parent throws
        // ClassCastException. Width and height are taken as pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();

        params.width = width;
        params.height = height;
        // Setting the params again requests a new layout pass, so the new size takes effect.
        previewLayout.setLayoutParams(params);
    }

    @Override
    public Activity getContext() {
        // Gives the presenter the activity itself wherever it needs a Context or an Activity.
        return this;
    }

    @Override
    public void showBannerAd() {
        // Same RelativeLayout parent requirement as setPreviewSize. The ad area is made as tall as
        // the banner.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
        params.height = presenter.getBannerHeight();
        adLayout.setLayoutParams(params);

        // The container is resized first, so the banner is loaded into an area that already has
        // its final height.
        AdManager.getInstance().loadBannerAd(adLayout);
    }

    @Override
    public void initLayout(int previewY, int effectY, int effectDetailsY) {
        // setY places each panel at an absolute position by adjusting its translationY. Later
        // animations read getTranslationY, so they start from these positions.
        previewLayout.setY(previewY);
        effectLayout.setY(effectY);
        effectDetailsLayout.setY(effectDetailsY);
    }

    @Override
    public void switchToTextPanel(int previewY, int effectDetailsStartY, int effectDetailsY) {
        // Fades the title in from fully transparent, even if it is already visible.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0f, 1f);
        animatorAlpha.setDuration(250);
        animatorAlpha.start();
        // Starts from the current translation rather than a fixed value, so the preview moves
        // smoothly from wherever it is now.
        final ObjectAnimator translationY = ObjectAnimator.ofFloat(previewLayout, View.TRANSLATION_Y, previewLayout.getTranslationY(), previewY);
        translationY.setDuration(250);
        translationY.start();
        // Jumps the details panel to effectDetailsStartY so its slide starts there. For example,
        // with 800 and 300 it snaps to 800 and then rises to 300. The effect panel itself is not
        // moved here.
        effectDetailsLayout.setTranslationY(effectDetailsStartY);

        // Because of the snap just above, getTranslationY already returns effectDetailsStartY
        // here, so the slide starts from that value.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        objectAnimator.setDuration(250);
        objectAnimator.start();
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        // Replacing the fragment removes whatever detail fragment was in effect_details_layout
        // before, so only one detail panel is hosted at a time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.effect_details_layout, fragment)
                .commit();
    }

    @Override
    public void openTextPanel(int previewY, int effectDetailsY) {
        // Same as switchToTextPanel but without the snap: the details panel slides from wherever
        // it currently is.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0f, 1f);
        animatorAlpha.setDuration(250);
        animatorAlpha.start();

        final ObjectAnimator translationY = ObjectAnimator.ofFloat(previewLayout, View.TRANSLATION_Y, previewLayout.getTranslationY(), previewY);
        translationY.setDuration(250);
        translationY.start();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        objectAnimator.setDuration(250);
        objectAnimator.start();
    }

    @Override
    public List<Fragment> getFragments() {
        // Lists the fragments currently added to this activity's manager, which include the
        // preview and effect fragments once their commit has run.
        return getSupportFragmentManager().getFragments();
    }

    @Override
    public void openPanel(int previewY, int effectY, int effectDetailsY) {
        // Unlike the other panel methods, this fades the title out (1 to 0) as the preview, effect
        // and detail panels move to their open positions.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 1f, 0f);
        animatorAlpha.setDuration(250);
        animatorAlpha.start();

        final ObjectAnimator translationY = ObjectAnimator.ofFloat(previewLayout, View.TRANSLATION_Y, previewLayout.getTranslationY(), previewY);
        translationY.setDuration(250);
        translationY.start();

        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), effectY);
        translationY1.setDuration(250);
        translationY1.start();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        objectAnimator.setDuration(250);
        objectAnimator.start();
    }

    @Override
    public void closePanel(int previewY, int effectY, int effectDetailsY) {
        // Reverses openPanel: the title fades back in while all three panels move to the positions
        // the presenter gives.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0f, 1f);
        animatorAlpha.setDuration(250);
        animatorAlpha.start();

        final ObjectAnimator translationY = ObjectAnimator.ofFloat(previewLayout, View.TRANSLATION_Y, previewLayout.getTranslationY(), previewY);
        translationY.setDuration(250);
        translationY.start();

        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), effectY);
        translationY1.setDuration(250);
        translationY1.start();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        objectAnimator.setDuration(250);
        objectAnimator.start();
    }

    @Override
    public void closeTextPanel(int effectY, int effectDetailsY) {
        // Unlike openPanel, the preview and title are left where they are.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), effectY);
        translationY.setDuration(250);
        translationY.start();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        objectAnimator.setDuration(250);
        objectAnimator.start();
    }

    @Override
    public void showTextPanel(int effectY, int effectDetailsY) {
        // Runs the same two animations as closeTextPanel. Only the target positions from the
        // presenter distinguish them.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(effectLayout, View.TRANSLATION_Y, effectLayout.getTranslationY(), effectY);
        translationY.setDuration(250);
        translationY.start();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(effectDetailsLayout, View.TRANSLATION_Y, effectDetailsLayout.getTranslationY(), effectDetailsY);
        objectAnimator.setDuration(250);
        objectAnimator.start();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTextEvent(EditTextEvent editTextEvent) {
        presenter.editText(editTextEvent);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteTextEvent(DeleteTextEvent deleteTextEvent) {
        // Deleting, confirming and unselecting text all go to dismissPanelIfNeeded, so the
        // presenter decides whether a panel is open and should close.
        presenter.dismissPanelIfNeeded();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTextDetailsEvent(ShowTextDetailsEvent showTextDetailsEvent) {
        presenter.expandPanel();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTextInputEvent(ShowTextInputEvent showTextInputEvent) {
        presenter.showFullPanel();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextTouchedDownEvent(TextTouchedDownEvent textTouchedDownEvent) {
        presenter.showTextPanel();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmTextEvent(ConfirmTextEvent confirmTextEvent) {
        presenter.dismissPanelIfNeeded();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideTextInputEvent(HideTextInputEvent hideTextInputEvent) {
        // The event object itself is passed on, so the presenter can read its data.
        presenter.toggleText(hideTextInputEvent);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextEvent(UnSelectTextEvent unSelectTextEvent) {
        presenter.dismissPanelIfNeeded();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default behaviour of finishing the activity
        // does not run here.
        presenter.handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops bus events from reaching this activity while its presenter is being
        // released.
        EventBusHelper.unregister(this);

        // Goes through the shared AdManager instance that loaded the banner in showBannerAd.
        AdManager.getInstance().destroy();
        presenter.releaseResources();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forwards the resume so the presenter can refresh its state each time the screen returns
        // to the foreground.
        presenter.onResume();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onFrameEvent(FrameEvent frameEvent) {
        presenter.showFramePanel();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onFitEvent(FitEvent fitEvent) {
        presenter.showFitPanel();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundEvent(BackgroundEvent backgroundEvent) {
        presenter.showBackgroundPanel();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerEvent(StickerEvent stickerEvent) {
        presenter.showStickerPanel();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideEffectDetailsEvent(HideEffectDetailsEvent hideEffectDetailsEvent) {
        presenter.closeEditPanel();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterEvent(FilterEvent filterEvent) {
        // Unlike most panel events, the filter event is passed on, so the presenter can use its
        // data.
        presenter.showFilterPanel(filterEvent);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextEvent(TextEvent textEvent) {
        presenter.showTextInputDialog();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddEvent(AddEvent addEvent) {
        presenter.showAddPanel();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(AddPhotoEvent addPhotoEvent) {
        presenter.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(RemovePhotoEvent removePhotoEvent) {
        presenter.onPause();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(HomeEvent homeEvent) {
        // Finishing the activity leads to onDestroy, which carries out the bus, ad and presenter
        // cleanup.
        finish();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicEvent musicEvent) {
        presenter.showMusicPanel();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(TimeEvent timeEvent) {
        presenter.showTimePanel();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransitionEvent(TransitionEvent transitionEvent) {
        // Like the other panel events, this carries no data to the presenter; the event type alone
        // selects the panel.
        presenter.showTransitionPanel();
    }
}
