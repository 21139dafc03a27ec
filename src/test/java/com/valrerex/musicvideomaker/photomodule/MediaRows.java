package com.valrerex.musicvideomaker.photomodule;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * The device's MediaStore for tests: an in-memory SQLite table for each of images, video and audio,
 * with the columns the app reads and writes; a query honours its selection and order. Deleting a
 * row deletes its file, as MediaStore does, except another app's file ("foreign" in its name),
 * which needs the system's consent.
 */
public class MediaRows extends ContentProvider {

    private static SQLiteDatabase db;

    /** Installs the provider with empty tables. */
    public static void install() {
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    /** Installs the provider and adds the rows to the table of the URI. */
    public static void set(Uri uri, String[] columns, Object[]... rows) {
        install();
        for (Object[] row : rows) {
            db.execSQL("INSERT INTO " + table(uri) + " (" + TextUtils.join(",", columns) + ") VALUES ("
                    + TextUtils.join(",", Collections.nCopies(row.length, "?")) + ")", row);
        }
    }

    /** Writes filesDir/folder/name as a 4x3 PNG, adds its image row to the installed provider and returns its path. */
    public static String add(String folder, String name, long dateAdded) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder + "/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
        db.execSQL("INSERT INTO images (_data, bucket_display_name, date_added) VALUES (?, ?, ?)",
                new Object[]{file.getPath(), folder, dateAdded});
        return file.getPath();
    }

    /** content://media/external/images/media/5 is a row of "images". */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public boolean onCreate() {
        if (db != null) {
            db.close();
        }
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video", "audio"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                    + " date_added INTEGER, title TEXT, is_music INTEGER, mime_type TEXT)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query(table(uri), projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String[] id = {uri.getLastPathSegment()};
        try (Cursor row = db.query(table(uri), new String[]{MediaStore.MediaColumns.DATA}, "_id = ?", id, null, null, null)) {
            if (row.moveToFirst()) {
                if (row.getString(0).contains("foreign")) {
                    throw new SecurityException("another app's file");
                }
                new File(row.getString(0)).delete();
            }
        }
        return db.delete(table(uri), "_id = ?", id);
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
