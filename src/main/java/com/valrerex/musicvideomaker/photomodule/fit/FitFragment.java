/*
 * Shows a two-option panel, fit and original, plus a confirm button, and forwards every tap to
 * FitPresenter by view id. The presenter reports the current option through the FitView methods
 * selectFit and selectOriginal. These recolor the two icons and labels so that the chosen one is
 * dark and the other grey. Views are bound in onViewCreated before the presenter is built and
 * started, so the icon and label fields are set by the time the presenter can call back.
 */
package com.valrerex.musicvideomaker.photomodule.fit;

import W5.FitView;

import Y5.FitPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.sunfire.collagemaker.R;

public class FitFragment extends BaseFragment implements FitView {

    private FitPresenter presenter;

    private ImageView fitIconView;
    private TextView fitNameView;
    private ImageView originalIconView;
    private TextView originalNameView;

    /**
     * One listener serves the confirm, fit and original views, and the presenter decides by id
     * what a tap means. It dereferences presenter, which is assigned right after the listeners are
     * attached, in the same initialize call.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onOptionClick(v.getId());
        }
    };

    private void initialize() {
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new FitPresenter(this);
        presenter.start();
    }

    private void bindViews() {
        requireView().findViewById(R.id.confirm_view).setOnClickListener(clickListener);
        requireView().findViewById(R.id.fit_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.original_layout).setOnClickListener(clickListener);

        fitIconView = requireView().findViewById(R.id.fit_icon_view);
        fitNameView = requireView().findViewById(R.id.fit_name_view);
        originalIconView = requireView().findViewById(R.id.original_icon_view);
        originalNameView = requireView().findViewById(R.id.original_name_view);
    }

    public static FitFragment newInstance() {
        return new FitFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id that bindViews looks up, since requireView() there
        // returns this inflated view.
        return inflater.inflate(R.layout.fragment_fit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize();
    }

    /**
     * Each call builds fresh vector drawables and tints them. getContext() is dereferenced
     * throughout, so the call must come while the fragment is attached.
     */
    @Override
    public void selectOriginal() {
        VectorDrawableCompat fit = VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.music_video_fit, getContext().getTheme());
        fit.setTint(getContext().getResources().getColor(R.color.black_44_color));
        fitIconView.setImageDrawable(fit);
        fitNameView.setTextColor(getContext().getResources().getColor(R.color.black_44_color));

        VectorDrawableCompat original = VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.music_video_original, getContext().getTheme());
        original.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        originalIconView.setImageDrawable(original);
        originalNameView.setTextColor(getContext().getResources().getColor(R.color.black_dd_color));
    }

    /**
     * Mirrors selectOriginal: fit gets black_dd and original gets black_44.
     */
    @Override
    public void selectFit() {
        VectorDrawableCompat fit = VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.music_video_fit, getContext().getTheme());
        fit.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        fitIconView.setImageDrawable(fit);
        fitNameView.setTextColor(getContext().getResources().getColor(R.color.black_dd_color));

        VectorDrawableCompat original = VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.music_video_original, getContext().getTheme());
        original.setTint(getContext().getResources().getColor(R.color.black_44_color));
        originalIconView.setImageDrawable(original);
        originalNameView.setTextColor(getContext().getResources().getColor(R.color.black_44_color));
    }
}
