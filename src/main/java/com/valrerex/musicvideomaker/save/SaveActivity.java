/*
 * Hosts the screen that saves a photo, with a share fragment placed below. While the save runs, a
 * progress animation plays on a donut view. Afterwards a thumbnail appears that can expand into a
 * full-size photo through a circular reveal. The animation starts inside initViews, before the
 * presenter is created in initPresenter. Both its end and the SaveFinishEvent from the bus go to
 * SavePresenter, which calls back through SaveView to show success, load the photo and show or
 * hide the big photo. Clicks and back presses are forwarded by view id. onDestroy unregisters from
 * the bus and cancels the animation without notifying the presenter.
 */
package com.valrerex.musicvideomaker.save;

import org.greenrobot.eventbus.Subscribe;

import O7.SaveView;

import bus.EventBusHelper;

import Q7.SavePresenter;

import P7.SaveFinishEvent;

import R7.ImageSize;

import util.ScreenUtils;

import v7.RevealUtils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.save.view.DonutProgress;
import com.valrerex.musicvideomaker.share.ShareFragment;
import com.sunfire.collagemaker.R;

import org.greenrobot.eventbus.ThreadMode;

public class SaveActivity extends BaseActivity implements SaveView {

    private SavePresenter presenter;

    private RelativeLayout smallPhotoLayout;
    private ImageView smallPhotoView;
    private View maskView;

    private LinearLayout bigPhotoLayout;
    private ImageView bigPhotoView;

    private DonutProgress progressView;
    /**
     * Kept as a field so onDestroy can detach its listener and cancel it.
     */
    private AnimatorSet animatorSet;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    /**
     * Reports the end of the progress animation to the presenter, which then has both this and the
     * save result to act on.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            presenter.onAnimationEnd();
        }
    };

    private void initPresenter() {
        EventBusHelper.register(this);
        presenter = new SavePresenter(this);
        presenter.start();
    }

    private void initViews() {
        setContentView(R.layout.activity_save);

        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.home_view).setOnClickListener(clickListener);
        // The small and big photo layouts both send their clicks to the presenter.
        // getBigPhotoVisibility lets the presenter read which of the two is currently expanded.
        findViewById(R.id.small_photo_layout).setOnClickListener(clickListener);
        findViewById(R.id.big_photo_layout).setOnClickListener(clickListener);
        // Square photo area as tall as the screen is wide
        RelativeLayout photoLayout = findViewById(R.id.photo_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoLayout.getLayoutParams();
        // Setting the height to the screen width makes the photo area square; the cast needs the
        // parent to be a LinearLayout.
        layoutParams.height = ScreenUtils.getScreenWidth();
        photoLayout.setLayoutParams(layoutParams);

        progressView = findViewById(R.id.progress_view);

        smallPhotoLayout = findViewById(R.id.small_photo_layout);
        smallPhotoView = findViewById(R.id.small_photo_view);
        maskView = findViewById(R.id.small_photo_mask_view);

        bigPhotoLayout = findViewById(R.id.big_photo_layout);
        bigPhotoView = findViewById(R.id.big_photo_view);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.share_layout, ShareFragment.newInstance())
                .commit();
        startProgressAnimation();
    }

    public static void start(Context caller) {
        Intent intent = new Intent(caller, SaveActivity.class);
        caller.startActivity(intent);
    }

    private void startProgressAnimation() {
        // The cast needs save_progress_animator to have a set as its root element. setTarget
        // points the set's child animators at the donut view.
        animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.save_progress_animator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setTarget(progressView);
        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }

    private void init() {
        initViews();
        initPresenter();

    }

    @Override
    public void showSaveSuccess(String path) {
        // The donut is hidden and the thumbnail layout is revealed in its place; save_to is a
        // format string filled with the saved path.
        progressView.setVisibility(View.INVISIBLE);
        smallPhotoLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this,
                String.format(this.getString(R.string.save_to), path),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void showBigPhoto() {
        // The reveal is centred on the thumbnail's middle in window coordinates. For example, a
        // thumbnail at (100, 300) that measures 200x160 gives a centre of (200, 380).
        int[] location = new int[2];
        smallPhotoLayout.getLocationInWindow(location);
        int x = location[0] + smallPhotoLayout.getWidth() / 2;
        int y = location[1] + smallPhotoLayout.getHeight() / 2;
        RevealUtils.show(bigPhotoLayout, x, y, 400);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void loadPhoto(String path) {
        // The same path is loaded into both views, and Glide fills them asynchronously.
        Glide.with(this).load(path).into(smallPhotoView);
        Glide.with(this).load(path).into(bigPhotoView);
        int width = ImageSize.getWidth(path);
        int height = ImageSize.getHeight(path);

        // Fit the mask over the thumbnail, scaled down to at most 160dp on its longer side
        int maxImageSize = ScreenUtils.dpToPx(160.0F);
        int maxLength = Math.max(width, height);
        float scale = 1f;
        if (maxImageSize < maxLength) {
            scale = maxImageSize * 1.00f / maxLength;
        }
        int maskWidth = Math.round(scale * width + 1);
        int maskHeight = Math.round(scale * height + 1);

        // This cast needs the mask's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        layoutParams.width = maskWidth;
        layoutParams.height = maskHeight;
        maskView.setLayoutParams(layoutParams);

    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // A progress animation still running ends here, without its end reaching the presenter.
        animatorSet.removeAllListeners();
        animatorSet.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveFinishEvent(SaveFinishEvent event) {
        // Only the saved path is passed on to the presenter.
        presenter.onSaveFinished(event.getPath());
    }

    @Override
    public int getBigPhotoVisibility() {
        return bigPhotoLayout.getVisibility();
    }

    @Override
    public void hideBigPhoto() {
        // This is the reverse of showBigPhoto: the big photo collapses back toward the centre of
        // the thumbnail.
        int[] location = new int[2];
        smallPhotoLayout.getLocationInWindow(location);
        int x = location[0] + smallPhotoLayout.getWidth() / 2;
        int y = location[1] + smallPhotoLayout.getHeight() / 2;
        RevealUtils.hide(bigPhotoLayout, x, y, 400);
    }
}
