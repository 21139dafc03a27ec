/*
 * Shows the launcher layout, then creates a LauncherPresenter with this activity as its view and
 * starts it; getActivity hands the presenter this activity.
 */
package com.valrerex.musicvideomaker.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.collagemaker.R;

import launcherview.LauncherView;
import launcherpresenter.LauncherPresenter;

public class LauncherActivity extends BaseActivity implements LauncherView {

    private void startLauncherPresenter() {
        LauncherPresenter presenter = new LauncherPresenter(this);
        presenter.start();
    }

    private void setLayout() {
        setContentView(R.layout.activity_launcher);
    }

    /**
     * The layout is set before the presenter starts, so any view the presenter touches already
     * exists.
     */
    private void init() {
        setLayout();
        startLauncherPresenter();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

}
