package com.valrerex.musicvideomaker.photomodule;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * MediaStore for the panel tests: a query of a media URI answers those of the rows last set for it
 * that match its selection, in its order.
 */
public class MediaRows extends ContentProvider {

    private static final Map<Uri, SQLiteDatabase> TABLES = new HashMap<>();

    /** Installs the provider and sets the rows of the URI. */
    public static void set(Uri uri, String[] columns, Object[]... rows) {
        SQLiteDatabase db = TABLES.put(uri, SQLiteDatabase.create(null));
        if (db != null) {
            db.close();
        }
        TABLES.get(uri).execSQL("CREATE TABLE media (" + TextUtils.join(",", columns) + ")");
        for (Object[] row : rows) {
            TABLES.get(uri).execSQL("INSERT INTO media VALUES ("
                    + TextUtils.join(",", Collections.nCopies(row.length, "?")) + ")", row);
        }
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return TABLES.get(uri).query("media", projection, selection, args, null, null, sort);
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
