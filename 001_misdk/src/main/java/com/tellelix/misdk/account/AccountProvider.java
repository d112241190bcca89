package com.tellelix.misdk.account;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public class AccountProvider extends ContentProvider {

    private DatabaseHelper mDatabaseHelper;

    private static HashMap<String, String> mAccountTableMap;

    static {
        mAccountTableMap = new HashMap<String, String>();
        mAccountTableMap.put("_id", "_id");
        mAccountTableMap.put("user_id", "user_id");
        mAccountTableMap.put("user_name", "user_name");
        mAccountTableMap.put("email", "email");
        mAccountTableMap.put("phone", "phone");
        mAccountTableMap.put("token", "token");
        mAccountTableMap.put("register_time", "register_time");
        mAccountTableMap.put("activeStatus", "activeStatus");
        mAccountTableMap.put("last_visit", "last_visit");
        mAccountTableMap.put("user_type", "user_type");
        mAccountTableMap.put("member_id", "member_id");
        mAccountTableMap.put("user_status", "user_status");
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
        qb.setTables("accounts");
        qb.setProjectionMap(mAccountTableMap);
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
        long rowID = db.insert("accounts", null, values);
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(Uri.parse("content://com.transsion.misdk.account.AccountProvider/accounts"), rowID);
            return _uri;

        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = -1;
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        String id = uri.getPathSegments().get(1);
        count = db.delete("accounts", "_id=?", new String[]{id});
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = -1;
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        String id = uri.getPathSegments().get(1);
        count = db.update("accounts", values, "_id=?", new String[]{id});
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
