package utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Facts about the current locale.
 */
public class LocaleUtils {

    /**
     * True when the current language is written right to left (Arabic, Hebrew, ...).
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
