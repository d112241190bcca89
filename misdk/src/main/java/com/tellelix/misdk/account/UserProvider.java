/*
 * Serves one SQLite table through the content provider interface, with the table name, content URI
 * and column map supplied by the constructor so that subclasses can reuse it for their own tables.
 * query runs through SQLiteQueryBuilder limited to the column map, and insert writes the values as
 * given. delete and update act on the row whose id is the second path segment when the URI has
 * one, and on the caller's selection otherwise. The database comes from the DatabaseHelper created
 * in onCreate, so onCreate must run before any other method.
 */
package com.tellelix.misdk.account;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UserProvider extends ContentProvider {

    private DatabaseHelper mDatabaseHelper;

    private final String mTable;
    private final String mContentUri;
    private final Map<String, String> mTableMap;

    /**
     * Maps each user column to itself. Used as the projection map, it limits which column names a
     * query may request.
     */
    private static HashMap<String, String> mUserTableMap;

    static {
        mUserTableMap = new HashMap<String, String>();
        mUserTableMap.put("_id", "_id");
        mUserTableMap.put("address", "address");
        mUserTableMap.put("age", "age");
        mUserTableMap.put("country", "country");
        mUserTableMap.put("gender", "gender");
        mUserTableMap.put("headPortraitUrl", "headPortraitUrl");
        mUserTableMap.put("lastLoginTime", "lastLoginTime");
        mUserTableMap.put("phoneCountryCode", "phoneCountryCode");
        mUserTableMap.put("region", "region");
        mUserTableMap.put("smsCode", "smsCode");
        mUserTableMap.put("uid", "uid");
        mUserTableMap.put("name", "name");
        mUserTableMap.put("headPortraitMd5", "headPortraitMd5");
        mUserTableMap.put("modifyDate", "modifyDate");
    }

    /**
     * Binds the provider to the user table, its content URI and the column map above.
     */
    public UserProvider() {
        this("user", "content://com.transsion.misdk.account.UserProvider/user", mUserTableMap);
    }

    /**
     * AccountProvider and ExtraProvider keep their single row the same way, over their own table.
     */
    protected UserProvider(String table, String contentUri, Map<String, String> tableMap) {
        mTable = table;
        mContentUri = contentUri;
        mTableMap = tableMap;
    }

    @Override
    public boolean onCreate() {
        mDatabaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(mTable);
        // With a projection map set, a null projection, which is what UserAccount passes, selects
        // all mapped columns. The uri is not consulted here, so only the selection narrows the
        // rows.
        qb.setProjectionMap(mTableMap);
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        long rowID = db.insert(mTable, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so only a real row id produces a URI, for
        // example mContentUri with /1 appended. The uri argument is ignored.
        if (rowID > 0) {
            return ContentUris.withAppendedId(Uri.parse(mContentUri), rowID);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = -1;
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        // For a URI ending in user/1, the path segments are user and 1, so "1" becomes the _id and
        // the caller's selection is ignored. A bare table URI falls back to the selection.
        if (uri.getPathSegments().size() > 1) {
            String id = uri.getPathSegments().get(1);
            count = db.delete(mTable, "_id=?", new String[]{id});
        } else {
            count = db.delete(mTable, selection, selectionArgs);
        }
        // Notifies observers of the given uri even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = -1;
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        // Chooses rows by the same path-segment rule as delete.
        if (uri.getPathSegments().size() > 1) {
            String id = uri.getPathSegments().get(1);
            count = db.update(mTable, values, "_id=?", new String[]{id});
        } else {
            count = db.update(mTable, values, selection, selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
