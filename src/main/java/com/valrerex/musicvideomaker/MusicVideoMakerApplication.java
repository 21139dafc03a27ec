package com.valrerex.musicvideomaker;

import android.app.Application;

/**
 * The application. Keeps its own instance so that code without a Context at hand can reach the
 * application context through getInstance().
 */
public class MusicVideoMakerApplication extends Application {

    private static MusicVideoMakerApplication instance;

    public static MusicVideoMakerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
