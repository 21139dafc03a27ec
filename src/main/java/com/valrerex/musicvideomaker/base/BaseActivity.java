package com.valrerex.musicvideomaker.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

import java.util.Locale;

/**
 * Base of every screen. Runs each activity in the app's current locale and lets a screen switch
 * the language: setLanguage applies the new locale and recreates the activity.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Locale.getDefault() is the language chosen last, so a recreated screen keeps it
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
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
        updateLocale(getResources(), locale);
        recreate();
    }

    private void updateLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
