/*
 * Full-screen share menu for one file, offering five named target apps and a generic option. Each
 * button dismisses the menu, quietly gives up when the path is empty or no file exists there, and
 * then checks by package id whether the target app is installed. If it is, the matching share
 * helper sends the file as a video or an image according to the media type. If it is not, a
 * CommonDialog names the app, and its OK button opens that app's store listing. The generic option
 * skips the install check.
 */
package com.valrerex.musicvideomaker.mystudio.view;

import share.FacebookShareHelper;
import share.InstagramShareHelper;
import share.MessengerShareHelper;
import share.OtherShareHelper;
import share.TwitterShareHelper;
import share.WhatsAppShareHelper;

import utils.PackageUtils;
import utils.StoreUtils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valrerex.musicvideomaker.common.view.CommonDialog;
import com.sunfire.collagemaker.R;

import java.io.File;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    // 4 = video, anything else = photo
    private int mediaType;
    private String path;

    public ShareDialog(Activity activity, int mediaType, String path) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.mediaType = mediaType;
        this.path = path;
        initViews();
    }

    /**
     * Runs from the constructor, so the listeners are in place before show is called.
     */
    private void initViews() {
        setContentView(R.layout.share_dialog);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.root_layout).setOnClickListener(this);

        findViewById(R.id.instagram_layout).setOnClickListener(this);
        findViewById(R.id.facebook_layout).setOnClickListener(this);
        findViewById(R.id.messenger_layout).setOnClickListener(this);
        findViewById(R.id.twitter_layout).setOnClickListener(this);
        findViewById(R.id.whatsapp_layout).setOnClickListener(this);
        findViewById(R.id.other_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed are ignored, and each share branch handles its own dismissal.
        int id = v.getId();
        switch (id) {
            case R.id.root_layout: {
                close();
                break;
            }
            case R.id.instagram_layout: {
                shareToInstagram();
                break;
            }
            case R.id.facebook_layout: {
                shareToFacebook();
                break;
            }
            case R.id.messenger_layout: {
                shareToMessenger();
                break;
            }
            case R.id.twitter_layout: {
                shareToTwitter();
                break;
            }
            case R.id.whatsapp_layout: {
                shareToWhatsApp();
                break;
            }
            case R.id.other_layout: {
                shareToOther();
                break;
            }
        }
    }

    private void shareToInstagram() {
        // Dismissed before any checks, so the menu closes even when the share quietly returns.
        if (isShowing()) {
            dismiss();
        }

        // An empty or null path returns before any File is built, and a missing file also returns,
        // with no message to the user.
        if (TextUtils.isEmpty(path)) return ;
        File media = new File(path);

        // Existence is checked at tap time, so a file deleted after the menu opened is caught
        // here.
        if (!media.exists()) return ;

        // The package id check is exact. A match shares the file and returns early, skipping the
        // install prompt below.
        if (PackageUtils.isInstalled("com.instagram.android")) {
            if (mediaType == 4) {
                // The helper receives the File built above, while the other targets rebuild one
                // from path.
                new InstagramShareHelper().shareVideo(activity, media);
            } else {
                new InstagramShareHelper().shareImage(activity, media);
            }
            return ;
        }

        // The localized app name is passed twice because the not-installed message takes two
        // arguments; String.format ignores extra arguments if the format uses fewer.
        CommonDialog dialog = new CommonDialog(activity)
                .setMessage(String.format(activity.getString(R.string.share_app_not_installed), activity.getString(R.string.save_instagram), activity.getString(R.string.save_instagram)))
                .setCancelText(R.string.common_cancel)
                .setOkText(R.string.common_ok)
                .setOnOkListener(new CommonDialog.OnOkListener() {
                    @Override
                    public void onOk() {
                        // Opens the store page for the same package id that was checked above, so
                        // the two strings must stay in step.
                        StoreUtils.openInStore(activity, "com.instagram.android");
                    }
                });
        dialog.show();
    }

    private void shareToFacebook() {
        if (isShowing()) {
            dismiss();
        }

        if (TextUtils.isEmpty(path)) return ;
        File media = new File(path);

        if (!media.exists()) return ;

        // Same flow as the method above, written as if/else instead of an early return; the helper
        // gets a fresh File for the same path.
        if (PackageUtils.isInstalled("com.facebook.katana")) {
            if (mediaType == 4) {
                new FacebookShareHelper().shareVideo(activity, new File(path));
            } else {
                new FacebookShareHelper().shareImage(activity, new File(path));
            }
        } else {
            // Built only when the package is missing, then shown right away with cancel and OK
            // labels from shared strings.
            CommonDialog dialog = new CommonDialog(activity)
                    .setMessage(String.format(activity.getString(R.string.share_app_not_installed), activity.getString(R.string.save_facebook), activity.getString(R.string.save_facebook)))
                    .setCancelText(R.string.common_cancel)
                    .setOkText(R.string.common_ok)
                    .setOnOkListener(new CommonDialog.OnOkListener() {
                        @Override
                        public void onOk() {
                            StoreUtils.openInStore(activity, "com.facebook.katana");
                        }
                    });
            dialog.show();
        }
    }

    private void shareToMessenger() {
        if (isShowing()) {
            dismiss();
        }

        if (TextUtils.isEmpty(path)) return ;
        File media = new File(path);

        if (!media.exists()) return ;

        // Another target with the same checks; only the package id and the name resources differ.
        if (PackageUtils.isInstalled("com.facebook.orca")) {
            if (mediaType == 4) {
                new MessengerShareHelper().shareVideo(activity, new File(path));
            } else {
                new MessengerShareHelper().shareImage(activity, new File(path));
            }
        } else {
            CommonDialog dialog = new CommonDialog(activity)
                    .setMessage(String.format(activity.getString(R.string.share_app_not_installed), activity.getString(R.string.save_messenger), activity.getString(R.string.save_messenger)))
                    .setCancelText(R.string.common_cancel)
                    .setOkText(R.string.common_ok)
                    .setOnOkListener(new CommonDialog.OnOkListener() {
                        @Override
                        public void onOk() {
                            StoreUtils.openInStore(activity, "com.facebook.orca");
                        }
                    });
            dialog.show();
        }
    }

    private void shareToTwitter() {
        if (isShowing()) {
            dismiss();
        }

        if (TextUtils.isEmpty(path)) return ;
        File media = new File(path);

        if (!media.exists()) return ;

        // Identical flow with a different package id, and a missing package leads to the same
        // store prompt.
        if (PackageUtils.isInstalled("com.twitter.android")) {
            if (mediaType == 4) {
                new TwitterShareHelper().shareVideo(activity, new File(path));
            } else {
                new TwitterShareHelper().shareImage(activity, new File(path));
            }
        } else {
            CommonDialog dialog = new CommonDialog(activity)
                    .setMessage(String.format(activity.getString(R.string.share_app_not_installed), activity.getString(R.string.save_twitter), activity.getString(R.string.save_twitter)))
                    .setCancelText(R.string.common_cancel)
                    .setOkText(R.string.common_ok)
                    .setOnOkListener(new CommonDialog.OnOkListener() {
                        @Override
                        public void onOk() {
                            StoreUtils.openInStore(activity, "com.twitter.android");
                        }
                    });
            dialog.show();
        }
    }

    private void shareToWhatsApp() {
        if (isShowing()) {
            dismiss();
        }

        if (TextUtils.isEmpty(path)) return ;
        File media = new File(path);

        if (!media.exists()) return ;

        // Same checks for the last named target, and its prompt also points to the store entry for
        // the checked id.
        if (PackageUtils.isInstalled("com.whatsapp")) {
            if (mediaType == 4) {
                new WhatsAppShareHelper().shareVideo(activity, new File(path));
            } else {
                new WhatsAppShareHelper().shareImage(activity, new File(path));
            }
        } else {
            CommonDialog dialog = new CommonDialog(activity)
                    .setMessage(String.format(activity.getString(R.string.share_app_not_installed), activity.getString(R.string.save_whatsapp), activity.getString(R.string.save_whatsapp)))
                    .setCancelText(R.string.common_cancel)
                    .setOkText(R.string.common_ok)
                    .setOnOkListener(new CommonDialog.OnOkListener() {
                        @Override
                        public void onOk() {
                            StoreUtils.openInStore(activity, "com.whatsapp");
                        }
                    });
            dialog.show();
        }
    }

    private void shareToOther() {
        if (isShowing()) {
            dismiss();
        }

        if (TextUtils.isEmpty(path)) return ;
        File media = new File(path);

        if (!media.exists()) return ;

        // No install check here, so once the file exists this method always reaches a helper;
        // video or image is chosen the same way as for the named targets.
        if (mediaType == 4) {
            new OtherShareHelper().shareVideo(activity, new File(path));
        } else {
            new OtherShareHelper().shareImage(activity, new File(path));
        }
    }

    /**
     * Tapping outside the options closes the menu without sharing.
     */
    private void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
