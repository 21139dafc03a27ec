package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

/**
 * The app's settings, kept in SharedPreferences: the store items unlocked for free (each list as
 * Gson JSON), and the rating state (rated, dismissed, launch count, first launch, last prompts,
 * rated to unlock), and the language chosen in Settings. Each value has one key.
 */
public class AppPreferences {

    private static final String NAME = "app_preferences";
    private static final String KEY_FREE_STICKERS = "free_stickers";
    private static final String KEY_FREE_BACKGROUNDS = "free_backgrounds";
    private static final String KEY_FREE_FRAMES = "free_frames";
    private static final String KEY_FREE_TEMPLATES = "free_templates";
    private static final String KEY_RATED = "rated";
    private static final String KEY_RATING_DISMISSED = "rating_dismissed";
    private static final String KEY_RATING_LAUNCH_COUNT = "rating_launch_count";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String KEY_RATING_DIALOG_SHOW_TIME = "rating_dialog_show_time";
    private static final String KEY_RATING_TO_UNLOCK_DIALOG_SHOW_TIME = "rating_to_unlock_dialog_show_time";
    private static final String KEY_RATING_UNLOCKED = "rating_unlocked";
    private static final String KEY_LANGUAGE = "language";

    private static AppPreferences instance;

    private AppPreferences() {
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Read from the current application each time, so a new application instance sees its own
     * file.
     */
    private SharedPreferences preferences() {
        return MusicVideoMakerApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * JSON list of the store stickers unlocked for a while; null when none was saved.
     */
    public String getFreeStickersJson() {
        return preferences().getString(KEY_FREE_STICKERS, null);
    }

    public void setFreeStickersJson(String json) {
        preferences().edit().putString(KEY_FREE_STICKERS, json).apply();
    }

    public String getFreeStoreBackgrounds() {
        return preferences().getString(KEY_FREE_BACKGROUNDS, null);
    }

    public void setFreeStoreBackgrounds(String json) {
        preferences().edit().putString(KEY_FREE_BACKGROUNDS, json).apply();
    }

    public String getFreeStoreFrames() {
        return preferences().getString(KEY_FREE_FRAMES, null);
    }

    public void setFreeStoreFrames(String json) {
        preferences().edit().putString(KEY_FREE_FRAMES, json).apply();
    }

    public String getFreeStoreTemplates() {
        return preferences().getString(KEY_FREE_TEMPLATES, null);
    }

    public void setFreeStoreTemplates(String json) {
        preferences().edit().putString(KEY_FREE_TEMPLATES, json).apply();
    }

    public boolean isRated() {
        return preferences().getBoolean(KEY_RATED, false);
    }

    public void setRated(boolean rated) {
        preferences().edit().putBoolean(KEY_RATED, rated).apply();
    }

    public boolean isRatingDismissed() {
        return preferences().getBoolean(KEY_RATING_DISMISSED, false);
    }

    public int getRatingLaunchCount() {
        return preferences().getInt(KEY_RATING_LAUNCH_COUNT, 0);
    }

    public void setRatingLaunchCount(int count) {
        preferences().edit().putInt(KEY_RATING_LAUNCH_COUNT, count).apply();
    }

    /**
     * Time of the first launch in ms; 0 when not recorded yet.
     */
    public long getFirstLaunchTime() {
        return preferences().getLong(KEY_FIRST_LAUNCH_TIME, 0);
    }

    public void setFirstLaunchTime(long time) {
        preferences().edit().putLong(KEY_FIRST_LAUNCH_TIME, time).apply();
    }

    /**
     * Time the rating dialog was last shown in ms; 0 when it never was.
     */
    public long getRatingDialogShowTime() {
        return preferences().getLong(KEY_RATING_DIALOG_SHOW_TIME, 0);
    }

    public void setRatingDialogShowTime(long time) {
        preferences().edit().putLong(KEY_RATING_DIALOG_SHOW_TIME, time).apply();
    }

    public void setRatingToUnlockDialogShowTime(long time) {
        preferences().edit().putLong(KEY_RATING_TO_UNLOCK_DIALOG_SHOW_TIME, time).apply();
    }

    /**
     * True once the user chose to rate the app to unlock the pro items.
     */
    public boolean isRatingUnlocked() {
        return preferences().getBoolean(KEY_RATING_UNLOCKED, false);
    }

    public void setRatingUnlocked(boolean unlocked) {
        preferences().edit().putBoolean(KEY_RATING_UNLOCKED, unlocked).apply();
    }

    /**
     * Locale code of the language chosen in Settings ("en", "pt_BR", "ar"); null until one is chosen.
     */
    public String getLanguage() {
        return preferences().getString(KEY_LANGUAGE, null);
    }

    public void setLanguage(String code) {
        preferences().edit().putString(KEY_LANGUAGE, code).apply();
    }
}
