/*
 * Full-screen action menu for one media file, offering open, delete, share and details, with the
 * media type choosing between the video and image variant of each action. Every action first
 * dismisses this menu, then starts an activity or shows another dialog. Deletion goes through a
 * DeleteDialog confirmation and resolves the path to a MediaStore content URI. When the resolver
 * refuses with a SecurityException, a system consent request is handed to the launcher supplied by
 * the caller.
 */
package com.valrerex.musicvideomaker.mystudio.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import utils.LogUtils;

import com.valrerex.musicvideomaker.mystudio.OpenPhotoActivity;
import com.valrerex.musicvideomaker.mystudio.OpenVideoActivity;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.pickphotos.view.InfoDialog;
import com.sunfire.collagemaker.R;

import java.util.ArrayList;

import studioevent.DeleteEvent;

public class MoreDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    /**
     * Receives the system delete-consent request, and its result goes back to whoever registered
     * the launcher.
     */
    private ActivityResultLauncher<IntentSenderRequest> launcher;
    // 4 = video, anything else = photo
    private int mediaType;
    private String path;

    public MoreDialog(Activity activity, ActivityResultLauncher<IntentSenderRequest> launcher, int mediaType, String path) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.launcher = launcher;
        this.mediaType = mediaType;
        this.path = path;
        initViews();
    }

    private void deleteFile() {
        Uri deleteUri = queryMediaUri();
        // A path that MediaStore does not index yields null, and nothing is deleted.
        if (deleteUri == null) return;

        ContentResolver contentResolver = activity.getContentResolver();
        PendingIntent pendingIntent = null;
        // Deletes directly when the app is allowed to. On a SecurityException, API 30 and up
        // builds a MediaStore delete request, and API 29 uses the recoverable exception's user
        // action. Older versions, or a non-recoverable exception, end with nothing done.
        try {
            contentResolver.delete(deleteUri, null, null);
        } catch (SecurityException securityException) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(deleteUri);
                pendingIntent = MediaStore.createDeleteRequest(contentResolver, uris);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (securityException instanceof RecoverableSecurityException) {
                    pendingIntent = ((RecoverableSecurityException) securityException).getUserAction().getActionIntent();
                }
            }

            if (pendingIntent == null) return;
            IntentSender intentSender = pendingIntent.getIntentSender();
            IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(intentSender).build();
            // Shows the system prompt through the caller's launcher, and nothing here waits for
            // its answer.
            launcher.launch(intentSenderRequest);
        }
    }

    private Uri queryMediaUri() {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            String[] projection = {MediaStore.MediaColumns._ID};
            // Matches rows whose DATA column equals the path exactly, so the path must be the same
            // string that MediaStore stored.
            String selection = MediaStore.MediaColumns.DATA + " = ? ";
            String[] selectionArgs = {path};

            if (mediaType == 4) {
                cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
            } else {
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
            }

            // Only the first matching row is used, and an empty cursor falls through to return
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                int id = cursor.getInt(idColumnIndex);

                Uri uri;
                // For example, id 42 in the video collection gives that collection's URI with /42
                // appended.
                if (mediaType == 4) {
                    uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }

                return uri;
            }

        } catch (Exception e) {
            // Any query failure is logged and treated like no match.
            LogUtils.logException(e);
        } finally {
            try {
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }

        return null;
    }

    private void initViews() {
        setContentView(R.layout.more_dialog);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.root_layout).setOnClickListener(this);

        findViewById(R.id.open_layout).setOnClickListener(this);
        findViewById(R.id.delete_layout).setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        findViewById(R.id.details_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each action branch dismisses this dialog itself before acting, so the next screen never
        // opens beneath it.
        switch (id) {
            case R.id.root_layout: {
                dismissIfShowing();
                break;
            }
            case R.id.open_layout: {
                openFile();
                break;
            }
            case R.id.delete_layout: {
                showDeleteDialog();
                break;
            }
            case R.id.share_layout: {
                showShareDialog();
                break;
            }
            case R.id.details_layout: {
                showDetailsDialog();
                break;
            }
        }
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void showDeleteDialog() {
        if (isShowing()) {
            dismiss();
        }

        // The event is posted as soon as deleteFile returns, whether the row was removed directly,
        // a system prompt was launched or nothing matched. Exceptions from either step are only
        // logged.
        DeleteDialog dialog = new DeleteDialog(activity).setConfirmListener(new DeleteDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                try {
                    deleteFile();
                    new DeleteEvent().post();
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
        dialog.show();
    }

    private void showDetailsDialog() {
        if (isShowing()) {
            dismiss();
        }

        // Videos get this package's DetailsDialog, while other types get the picker's InfoDialog
        // built from a picker Photo.
        if (mediaType == 4) {
            new DetailsDialog(activity, path).show();
        } else {
            new InfoDialog(activity,new Photo(path)).show();
        }
    }

    private void openFile() {
        if (isShowing()) {
            dismiss();
        }

        if (mediaType == 4) {
            OpenVideoActivity.start(activity, path);
        } else {
            OpenPhotoActivity.start(activity, path);
        }
    }

    private void showShareDialog() {
        if (isShowing()) {
            dismiss();
        }

        // The media type is passed on so that ShareDialog chooses between video and image sharing
        // the same way.
        new ShareDialog(activity, mediaType, path).show();
    }
}
