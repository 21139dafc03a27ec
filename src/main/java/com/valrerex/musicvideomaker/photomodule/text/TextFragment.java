/*
 * Shows a bar of text-editing options and, for each chosen option, swaps a matching panel into the
 * details_layout slot. Clicks on all six clickable layouts go by view id to a TextPresenter, which
 * receives this fragment as its TextOptionListener. Each of the four shown on…Click methods first
 * resets every icon to the light tint, then darkens the chosen icon and replaces the child
 * fragment in details_layout. Setup happens in onActivityCreated, once the inflated layout exists.
 * Views are bound before the presenter is created because setupPresenter toggles the time views.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import picker.PickerSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.sunfire.collagemaker.R;

import contract.TextOptionListener;

import presenter.TextPresenter;

public class TextFragment extends BaseFragment implements TextOptionListener {

    private ImageView timeView;

    private View timeSpaceView;

    private ImageView fontView;

    private ImageView colorView;

    private ImageView editView;

    private TextPresenter presenter;

    private FrameLayout timeLayout;

    /**
     * One listener is shared by every clickable layout and forwards only the view id, so the
     * presenter tells the options apart by id alone.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    /**
     * bindViews must run first, because setupPresenter reads timeLayout and timeSpaceView and
     * would otherwise hit null fields.
     */
    private void setupViews() {
        bindViews();
        setupPresenter();
    }

    private void setupPresenter() {
        presenter = new TextPresenter(this);
        // The time option is only offered in mode 4
        if (PickerSettings.getInstance().getMode() == 4) {
            timeLayout.setVisibility(View.VISIBLE);
            timeSpaceView.setVisibility(View.VISIBLE);
        } else {
            timeLayout.setVisibility(View.GONE);
            timeSpaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts all four icons back to the light black_55 tint. It gives the initial look from
     * bindViews and clears the previous highlight at the start of each click callback.
     */
    private void tintIcons() {
        VectorDrawableCompat timeDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_time, getContext().getTheme());
        timeDrawable.setTint(getContext().getResources().getColor(R.color.black_55_color));
        timeView.setImageDrawable(timeDrawable);
        VectorDrawableCompat fontDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_font, getContext().getTheme());
        fontDrawable.setTint(getContext().getResources().getColor(R.color.black_55_color));
        fontView.setImageDrawable(fontDrawable);
        VectorDrawableCompat colorDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_color, getContext().getTheme());
        colorDrawable.setTint(getContext().getResources().getColor(R.color.black_55_color));
        colorView.setImageDrawable(colorDrawable);
        VectorDrawableCompat editDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_edit, getContext().getTheme());
        editDrawable.setTint(getContext().getResources().getColor(R.color.black_55_color));
        editView.setImageDrawable(editDrawable);
    }

    /**
     * requireView throws if the fragment has no view yet, so this only works after onCreateView
     * has returned. The input, font, color, edit and confirm layouts only get the listener, while
     * time_layout is also kept in a field for the visibility toggle.
     */
    private void bindViews() {
        requireView().findViewById(R.id.input_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.font_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.color_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.edit_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.confirm_view).setOnClickListener(clickListener);
        timeLayout = requireView().findViewById(R.id.time_layout);
        timeLayout.setOnClickListener(clickListener);
        timeView = requireView().findViewById(R.id.time_view);

        timeSpaceView = requireView().findViewById(R.id.time_space_view);
        fontView = requireView().findViewById(R.id.font_view);
        colorView = requireView().findViewById(R.id.color_view);
        editView = requireView().findViewById(R.id.edit_view);

        // This must come after all four icon fields are assigned, since tintIcons writes into each
        // of them.
        tintIcons();
    }

    public static TextFragment newInstance() {
        return new TextFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_text, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // This runs here rather than in onCreateView because setupViews relies on requireView,
        // which needs the view to be already returned.
        setupViews();
    }

    @Override
    public void onTimeClick() {
        // tintIcons resets every icon before this one is darkened. For example, after tapping font
        // and then time, the font icon goes back to black_55 and only time shows black_dd.
        tintIcons();
        VectorDrawableCompat timeDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_time, getContext().getTheme());
        timeDrawable.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        timeView.setImageDrawable(timeDrawable);
        // replace removes whatever option panel was in details_layout, so only one panel shows at
        // a time. The transaction is not added to the back stack.
        getChildFragmentManager().beginTransaction().replace(R.id.details_layout, TextTimeFragment.newInstance()).commit();
    }

    @Override
    public void onEditClick() {
        tintIcons();
        VectorDrawableCompat editDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_edit, getContext().getTheme());
        editDrawable.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        editView.setImageDrawable(editDrawable);
        getChildFragmentManager().beginTransaction().replace(R.id.details_layout, TextEditFragment.newInstance()).commit();
    }

    @Override
    public void onColorClick() {
        tintIcons();
        VectorDrawableCompat colorDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_color, getContext().getTheme());
        colorDrawable.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        colorView.setImageDrawable(colorDrawable);
        getChildFragmentManager().beginTransaction().replace(R.id.details_layout, TextColorFragment.newInstance()).commit();
    }

    @Override
    public void onFontClick() {
        tintIcons();
        VectorDrawableCompat fontDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_font, getContext().getTheme());
        fontDrawable.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        fontView.setImageDrawable(fontDrawable);
        getChildFragmentManager().beginTransaction().replace(R.id.details_layout, TextFontFragment.newInstance()).commit();
    }
}
