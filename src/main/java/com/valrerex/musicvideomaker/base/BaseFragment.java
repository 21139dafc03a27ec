package com.valrerex.musicvideomaker.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. The host hands the back key to its fragments first; a fragment
 * that consumes it returns true from onBackPressed.
 */
public class BaseFragment extends Fragment {

    /**
     * Returns true when the fragment handled the back key. By default it does not.
     */
    public boolean onBackPressed() {
        return false;
    }
}
