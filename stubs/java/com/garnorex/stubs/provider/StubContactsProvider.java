// Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric does
// not have. Only the email data rows (ContactsContract.CommonDataKinds.Email.CONTENT_URI) that this
// project reads: each row holds one address (DATA), its TYPE and LABEL, and its contact's DISPLAY_NAME,
// LOOKUP_KEY and PHOTO_THUMBNAIL_URI, kept in SQLite. Rows are inserted and queried through that URI.
package com.garnorex.stubs.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;

public class StubContactsProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "stub-contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE emails (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT NOT NULL,"
                        + " display_name TEXT, data1 TEXT NOT NULL, data2 INTEGER, data3 TEXT, photo_thumb_uri TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        return helper.getReadableDatabase().query("emails", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insertOrThrow("emails", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not used by this project");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not used by this project");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static void check(Uri uri) {
        if (!uri.equals(Email.CONTENT_URI)) {
            throw new IllegalArgumentException("Unknown contacts URI " + uri);
        }
    }
}
