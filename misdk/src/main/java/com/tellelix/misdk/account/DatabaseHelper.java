/*
 * Creates account.db with the accounts, user and extra tables, each keyed by an integer _id.
 * SQLiteOpenHelper runs onCreate only when the file does not exist yet, so a schema change reaches
 * an existing file only through onUpgrade.
 */
package com.tellelix.misdk.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The account database behind UserProvider, AccountProvider and ExtraProvider.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "account.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files; since that method is
     * empty, those files would keep the tables they already have.
     */
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names are the keys of the AccountProvider map, as the extra columns below
        // are those of the ExtraProvider map.
        db.execSQL("CREATE TABLE accounts (_id INTEGER PRIMARY KEY, user_id TEXT, user_name TEXT, email TEXT,"
                + " phone TEXT, token TEXT, register_time TEXT, activeStatus INTEGER, last_visit TEXT,"
                + " user_type INTEGER, member_id TEXT, user_status INTEGER)");
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY, address TEXT, age TEXT, country TEXT,"
                + " gender INTEGER, headPortraitUrl TEXT, lastLoginTime TEXT, phoneCountryCode TEXT, region TEXT,"
                + " smsCode TEXT, uid INTEGER, name TEXT, headPortraitMd5 TEXT, modifyDate TEXT)");
        db.execSQL("CREATE TABLE extra (_id INTEGER PRIMARY KEY, auth TEXT, memberId TEXT, saltkey TEXT,"
                + " sysAuthkey TEXT, isAvatar INTEGER, hasSign INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
