/*
 * A SQLite helper with one accounts table. save writes one account per call, replacing any
 * existing row with the same username and stamping it with the current time.
 */
package com.torvato.sdk.confuse.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts that logged in on this device: one row per username.
 */
public class AccountDao extends SQLiteOpenHelper {
    public static final String DB_NAME = "torvato_accounts.db";
    public static final String TABLE = "accounts";

    public AccountDao(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because username is the primary key, CONFLICT_REPLACE in save overwrites an earlier row
        // for the same user instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, vname TEXT, password TEXT, login_time INTEGER)");
    }

    /**
     * The schema is at version 1, and an upgrade changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(Context context, AccountInfo info) {
        ContentValues values = new ContentValues();
        values.put("username", info.getUsername());
        values.put("vname", info.getVname());
        values.put("password", info.getPassword());
        // Milliseconds since the epoch, refreshed on every save, including a save that replaces an
        // existing row.
        values.put("login_time", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // The database is closed after each save, so the next call opens it again.
        db.close();
    }
}
