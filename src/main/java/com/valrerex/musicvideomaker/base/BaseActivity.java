package com.valrerex.musicvideomaker.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

import java.util.Locale;

import preferences.AppPreferences;

/**
 * Base of every screen. Runs each activity in the language chosen in Settings (kept in
 * AppPreferences) or else the app's current locale, and lets a screen switch the language:
 * setLanguage applies the new locale and recreates the activity.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language chosen in Settings is stored, so a new start of the app runs in it; without
        // one, Locale.getDefault() is the language chosen last, so a recreated screen keeps it
        String code = AppPreferences.getInstance().getLanguage();
        Locale locale = code == null ? Locale.getDefault() : toLocale(code);
        if (!locale.equals(Locale.getDefault())) {
            // A new start: the process and the application context take the stored language too
            Locale.setDefault(locale);
            updateLocale(MusicVideoMakerApplication.getInstance().getResources(), locale);
        }
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    /**
     * The locale of a language code: "pt_BR" is language and region, "ar" a language alone.
     */
    public static Locale toLocale(String code) {
        String[] split = code.split("_");
        return split.length > 1 ? new Locale(split[0], split[1]) : new Locale(code);
    }

    public void setLanguage(String language) {
        applyLocale(new Locale(language));
    }

    public void setLanguage(String language, String country) {
        applyLocale(new Locale(language, country));
    }

    private void applyLocale(Locale locale) {
        Locale.setDefault(locale);
        // The application context is used for many texts, so it gets the new locale too
        updateLocale(MusicVideoMakerApplication.getInstance().getResources(), locale);
        // This screen's own resources stay as they are (they are shared by the screens of the old
        // locale); the recreated screen takes the new one in attachBaseContext
        recreate();
    }

    private void updateLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
