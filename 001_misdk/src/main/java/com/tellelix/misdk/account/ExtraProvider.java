package com.tellelix.misdk.account;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public class ExtraProvider extends ContentProvider {

    private DatabaseHelper mDatabaseHelper;

    private static HashMap<String, String> mExtraTableMap;

    static {
        mExtraTableMap = new HashMap<String, String>();
        mExtraTableMap.put("_id", "_id");
        mExtraTableMap.put("auth", "auth");
        mExtraTableMap.put("memberId", "memberId");
        mExtraTableMap.put("saltkey", "saltkey");
        mExtraTableMap.put("sysAuthkey", "sysAuthkey");
        mExtraTableMap.put("isAvatar", "isAvatar");
        mExtraTableMap.put("hasSign", "hasSign");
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
        qb.setTables("extra");
        qb.setProjectionMap(mExtraTableMap);
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, null);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        long rowID = db.insert("extra", null, values);
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(Uri.parse("content://com.transsion.misdk.account.ExtraProvider/extra"), rowID);
            return _uri;

        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = -1;
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        String id = uri.getPathSegments().get(1);
        count = db.delete("extra", "_id=?", new String[]{id});
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = -1;
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        String id = uri.getPathSegments().get(1);
        count = db.update("extra", values, "_id=?", new String[]{id});
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
