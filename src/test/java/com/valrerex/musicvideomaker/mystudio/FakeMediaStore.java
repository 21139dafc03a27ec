package com.valrerex.musicvideomaker.mystudio;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore for tests: rows of (_id, _data); deleting a row deletes its file, as
 * MediaStore does, except for another app's file ("foreign" in its name), which needs consent.
 */
public class FakeMediaStore extends ContentProvider {

    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        if (paths.contains(args[0])) {
            cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int index = (int) ContentUris.parseId(uri) - 1;
        if (paths.get(index).contains("foreign")) {
            throw new SecurityException("another app's file");
        }
        new File(paths.get(index)).delete();
        paths.set(index, null);
        return 1;
    }

    /** MediaStore.createDeleteRequest: the system's consent screen. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
