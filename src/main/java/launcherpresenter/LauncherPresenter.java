package launcherpresenter;

import android.app.Activity;
import android.util.Log;

import com.valrerex.musicvideomaker.main.MainActivity;

import launcherview.LauncherView;
import preferences.AppPreferences;

/**
 * Runs the app start: counts the launch for the rating prompt, opens the home screen and closes
 * the start screen.
 */
public class LauncherPresenter {

    private LauncherView view;

    public LauncherPresenter(LauncherView view) {
        this.view = view;
    }

    public void start() {
        // The home screen asks for a rating only after the second launch
        int count = AppPreferences.getInstance().getRatingLaunchCount() + 1;
        AppPreferences.getInstance().setRatingLaunchCount(count);
        Log.i("myc", "LauncherPresenter, launch count: " + count);
        Activity activity = view.getActivity();
        MainActivity.start(activity);
        activity.finish();
    }
}
