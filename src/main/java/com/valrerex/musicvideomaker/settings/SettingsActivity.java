package com.valrerex.musicvideomaker.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.language.bean.Language;

import language.LanguageEvent;
import preferences.AppPreferences;

/**
 * Settings: the list of the app's languages. Choosing one stores it in AppPreferences and posts a
 * LanguageEvent, which the home screen applies, and goes back to it.
 */
public class SettingsActivity extends BaseActivity {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_view) {
                finish();
            } else {
                chooseLanguage((String) v.getTag());
            }
        }
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    private void initViews() {
        setContentView(R.layout.activity_settings);
        findViewById(R.id.back_view).setOnClickListener(clickListener);

        // One row per language, named in its own language; the tag holds the locale code
        LinearLayout languageLayout = findViewById(R.id.language_layout);
        String[] codes = getResources().getStringArray(R.array.settings_language_codes);
        String[] names = getResources().getStringArray(R.array.settings_language_names);
        for (int i = 0; i < codes.length; i++) {
            TextView languageView = (TextView) getLayoutInflater().inflate(R.layout.settings_language_item, languageLayout, false);
            languageView.setText(names[i]);
            languageView.setTag(codes[i]);
            languageView.setOnClickListener(clickListener);
            languageLayout.addView(languageView);
        }
    }

    /**
     * The event carries the code ("pt_BR" is language and region) and the layout direction of
     * that locale, right to left for Arabic.
     */
    private void chooseLanguage(String code) {
        Log.i("myc", "SettingsActivity, chooseLanguage: " + code);
        Language language = new Language();
        language.setCode(code);
        // Stored, so the next start of the app runs in this language too
        AppPreferences.getInstance().setLanguage(code);
        new LanguageEvent(language, TextUtils.getLayoutDirectionFromLocale(toLocale(code))).post();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
