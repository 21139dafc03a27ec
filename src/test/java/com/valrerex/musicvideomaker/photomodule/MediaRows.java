package com.valrerex.musicvideomaker.photomodule;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * MediaStore for the panel tests: a query of a media URI answers the rows last set for it.
 */
public class MediaRows extends ContentProvider {

    private static final Map<Uri, Object[][]> ROWS = new HashMap<>();
    private static final Map<Uri, String[]> COLUMNS = new HashMap<>();

    /** Installs the provider and sets the rows of the URI. */
    public static void set(Uri uri, String[] columns, Object[]... rows) {
        COLUMNS.put(uri, columns);
        ROWS.put(uri, rows);
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS.get(uri));
        for (Object[] row : ROWS.get(uri)) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
