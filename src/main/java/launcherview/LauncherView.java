package launcherview;

import android.app.Activity;

/**
 * The start screen as its presenter sees it: the activity that opens home and then closes.
 */
public interface LauncherView {

    Activity getActivity();
}
