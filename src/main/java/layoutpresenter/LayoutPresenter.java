package layoutpresenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
import android.view.View;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.layout.bean.Layout;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.valrerex.musicvideomaker.photomodule.ratio.model.RatioListLoader;

import java.util.ArrayList;
import java.util.List;

import contract.LayoutView;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import ratioevent.ChangeRatioEvent;
import ratioevent.ShowRatioEvent;

/**
 * Drives the collage's layout panel: lists the layouts for the number of photos (for one photo:
 * the full photo, then the 40 shapes, the last ten locked behind the rating unlock), keeps the
 * ratio entrance showing EditorState's ratio, slides the ratio bar in and out, and stores a ratio
 * pick, telling the canvas with ChangeRatioEvent. Confirm closes the panel.
 */
public class LayoutPresenter {

    private static final int FIRST_LOCKED_LAYOUT = 31;

    private final LayoutView view;
    /**
     * False while the ratio bar slides.
     */
    private boolean ready = true;

    public LayoutPresenter(LayoutView view) {
        this.view = view;
    }

    public void start() {
        refreshLayouts();
        showRatioEntrance();
    }

    public void refreshLayouts() {
        List<Layout> layouts = new ArrayList<>();
        // Only one-photo layouts exist, so other photo counts list none.
        if (EditorState.getInstance().getPhotos().size() == 1) {
            TypedArray icons = MusicVideoMakerApplication.getInstance().getResources().obtainTypedArray(R.array.layout_1_icons);
            for (int i = 0; i < icons.length(); i++) {
                Layout layout = new Layout();
                layout.setId(i);
                layout.setIconResId(icons.getResourceId(i, 0));
                layout.setLocked(i >= FIRST_LOCKED_LAYOUT);
                layout.setSelected(i == EditorState.getInstance().getLayoutSelectedPosition());
                layouts.add(layout);
            }
            icons.recycle();
        }
        view.showLayouts(layouts);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.layout_confirm_view) {
            new HideEffectDetailsEvent().post();
        } else if (v.getId() == R.id.ratio_entrance_layout) {
            if (ready) {
                new ShowRatioEvent().post();
            }
        } else if (v.getId() == R.id.ratio_confirm_view) {
            if (ready) {
                slideRatioLayout(false);
            }
        }
    }

    public void onRatioSelected(int position, Ratio ratio) {
        EditorState.getInstance().setRatioSelectedPosition(position);
        new ChangeRatioEvent().post();
    }

    public boolean isReady() {
        return ready;
    }

    public void onChangeRatio() {
        showRatioEntrance();
    }

    /**
     * Back to the first ratio, 1:1; the canvas and the entrance follow through ChangeRatioEvent.
     */
    public void onChangeRatioTo11() {
        EditorState.getInstance().setRatioSelectedPosition(0);
        // Reading the list flags the entry at the new position.
        new RatioListLoader().getRatioList();
        new ChangeRatioEvent().post();
    }

    public void showRatioLayout(ShowRatioEvent event) {
        slideRatioLayout(true);
    }

    private void showRatioEntrance() {
        Ratio ratio = new RatioListLoader().getRatioList().get(EditorState.getInstance().getRatioSelectedPosition());
        view.setRatioName(ratio.getName());
        if (ratio.hasIcon()) {
            view.setRatioIcon(ratio.getIconResId());
            view.setRatioIconSize(ratio.getIconWidth(), ratio.getIconHeight());
            view.setRatioIconVisibility(View.VISIBLE);
            view.setRatioTextSize(10);
        } else {
            view.setRatioIconVisibility(View.GONE);
            view.setRatioTextSize(14);
        }
    }

    /**
     * The ratio bar rises over the layout list from below, or sinks and hides.
     */
    private void slideRatioLayout(final boolean show) {
        final View ratioLayout = view.getRatioLayout();
        ready = false;
        ratioLayout.setVisibility(View.VISIBLE);
        float height = ratioLayout.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(ratioLayout, View.TRANSLATION_Y, show ? height : 0, show ? 0 : height);
        animator.setDuration(250);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ratioLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                ready = true;
            }
        });
        animator.start();
    }
}
