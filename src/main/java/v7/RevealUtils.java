package v7;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal of a view from a point and the reverse. The point is given in window
 * coordinates; the circle grows to (or shrinks from) the farthest corner of the view.
 */
public class RevealUtils {

    public static void show(View target, int centerX, int centerY, int duration) {
        target.setVisibility(View.VISIBLE);
        createAnimator(target, centerX, centerY, duration, true).start();
    }

    public static void hide(final View target, int centerX, int centerY, int duration) {
        Animator animator = createAnimator(target, centerX, centerY, duration, false);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    private static Animator createAnimator(View target, int centerX, int centerY, int duration, boolean grow) {
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int x = centerX - location[0];
        int y = centerY - location[1];
        float radius = (float) Math.hypot(Math.max(x, target.getWidth() - x), Math.max(y, target.getHeight() - y));
        Animator animator = ViewAnimationUtils.createCircularReveal(target, x, y, grow ? 0 : radius, grow ? radius : 0);
        animator.setDuration(duration);
        return animator;
    }
}
