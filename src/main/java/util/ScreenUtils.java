package util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

/**
 * Screen size and unit conversions, from the application's display metrics. All results are
 * pixels.
 */
public class ScreenUtils {

    private static DisplayMetrics getDisplayMetrics() {
        return MusicVideoMakerApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * dp to px, rounded: 30dp at density 3 is 90px.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp to px, for text sizes; follows the user's font scale.
     */
    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }
}
