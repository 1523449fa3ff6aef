/*
 * Opens the chat database file and creates its three tables. onUpgrade reruns onCreate, and every
 * statement uses IF NOT EXISTS, so existing tables and rows survive. Adding a column to a
 * statement here therefore does not change a table that already exists.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat store of DBReq: tables black, talk and chat. The version follows the app's versionCode,
 * so an upgrade only creates what is missing and keeps the rows.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String NAME = "topchat.db";

    public DBHelper(Context context, int version) {
        // SQLiteOpenHelper rejects versions below 1, so a versionCode of 0 or below is raised to
        // 1.
        super(context, NAME, null, Math.max(version, 1));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS black (userid INTEGER, other_userid TEXT, other_name TEXT,"
                + " other_photo TEXT, type INTEGER, targetid TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS talk (userid INTEGER, other_userid TEXT, other_name TEXT,"
                + " other_photo TEXT, content TEXT, draft TEXT, create_time INTEGER, show_time TEXT, state INTEGER,"
                + " type INTEGER, targetid TEXT, subtype INTEGER, filename TEXT, extend TEXT, unread INTEGER)");
        // Only the chat table has a key, with dbid assigned on insert. black and talk have no
        // unique constraint, so duplicate rows are avoided only when callers check first, as
        // insertBlack does.
        db.execSQL("CREATE TABLE IF NOT EXISTS chat (dbid INTEGER PRIMARY KEY AUTOINCREMENT, msgid INTEGER,"
                + " client_messageid TEXT, userid INTEGER, other_userid TEXT, other_name TEXT, other_photo TEXT,"
                + " content TEXT, create_time INTEGER, show_time TEXT, state INTEGER, type INTEGER, targetid TEXT,"
                + " subtype INTEGER, filename TEXT, extend TEXT, issender INTEGER, hadread INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
