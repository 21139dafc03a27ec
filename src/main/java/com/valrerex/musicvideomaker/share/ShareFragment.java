/*
 * Keeps the path of the saved file taken from the sticky SaveFinishEvent. On a tap it picks the
 * helper for the tapped row by matching the view id in parallel arrays. An installed app gets the
 * file through its helper as a video or an image, chosen by the path's ending; a missing app
 * brings up a dialog whose OK opens its store page. Taps before the path arrives are ignored.
 */
package com.valrerex.musicvideomaker.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.common.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import P7.SaveFinishEvent;
import bus.EventBusHelper;
import share.FacebookShareHelper;
import share.InstagramShareHelper;
import share.MessengerShareHelper;
import share.OtherShareHelper;
import share.ShareHelper;
import share.TwitterShareHelper;
import share.WhatsAppShareHelper;
import utils.PackageUtils;
import utils.StoreUtils;

/**
 * The share row under a saved photo or video. It learns the saved file from SaveFinishEvent; a
 * named app that is missing is offered from the store, "other" opens the system chooser. A saved
 * music video (an MP4 file) is shared as a video, anything else as an image.
 */
public class ShareFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Index i of this array, TARGET_NAMES and helpers all refer to the same app, so the three
     * arrays must keep the same order and length.
     */
    private static final int[] TARGET_VIEWS = {R.id.instagram_layout, R.id.facebook_layout,
            R.id.messenger_layout, R.id.twitter_layout, R.id.whatsapp_layout};
    private static final int[] TARGET_NAMES = {R.string.save_instagram, R.string.save_facebook,
            R.string.save_messenger, R.string.save_twitter, R.string.save_whatsapp};

    private final ShareHelper[] helpers = {new InstagramShareHelper(), new FacebookShareHelper(),
            new MessengerShareHelper(), new TwitterShareHelper(), new WhatsAppShareHelper()};

    private String path;

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, the whole fragment lifetime rather than
        // only its view's, and the sticky event is delivered as soon as registration happens.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        for (int id : TARGET_VIEWS) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.other_layout).setOnClickListener(this);
        return view;
    }

    /**
     * Sticky: the save may finish before this fragment registers. The fragment registers last on
     * its screen, so it removes the event once taken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSaveFinishEvent(SaveFinishEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        path = event.getPath();
    }

    @Override
    public void onClick(View v) {
        // Nothing to share until the save has finished
        if (path == null) return;
        if (v.getId() == R.id.other_layout) {
            share(new OtherShareHelper());
            return;
        }
        // Only the entry whose view id equals the tapped one acts; every other index is skipped.
        for (int i = 0; i < TARGET_VIEWS.length; i++) {
            if (v.getId() != TARGET_VIEWS[i]) continue;
            // Checked on each tap, so an app installed after the screen opened is used at once.
            if (PackageUtils.isInstalled(helpers[i].getPackageName())) {
                share(helpers[i]);
            } else {
                showNotInstalled(helpers[i].getPackageName(), getString(TARGET_NAMES[i]));
            }
        }
    }

    private void share(ShareHelper helper) {
        File file = new File(path);
        // The choice rests on the file name alone: a path ending in ".mp4" goes to shareVideo, and
        // one ending in ".jpg" goes to shareImage.
        if (path.endsWith(".mp4")) {
            helper.shareVideo(getActivity(), file);
        } else {
            helper.shareImage(getActivity(), file);
        }
    }

    private void showNotInstalled(final String packageName, String appName) {
        // Kept in a final local so the OK listener, which runs later, still has the activity to
        // open the store with.
        final Activity activity = getActivity();
        // The message format takes the app name twice, so the same name fills both places.
        new CommonDialog(activity)
                .setMessage(String.format(getString(R.string.share_app_not_installed), appName, appName))
                .setCancelText(R.string.common_cancel)
                .setOkText(R.string.common_ok)
                .setOnOkListener(new CommonDialog.OnOkListener() {
                    @Override
                    public void onOk() {
                        StoreUtils.openInStore(activity, packageName);
                    }
                })
                .show();
    }
}
