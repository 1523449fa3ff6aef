/*
 * Defines the local SQLite database and the two chat tables that the DAOs use. SQLiteOpenHelper
 * calls onCreate when the database file is first created, and onCreate builds only table_chat.
 * table_msg is built by createChattingTable, which a caller must run on an open database.
 * onUpgrade is empty, so raising the version changes no tables.
 */
package com.mimedor.xxzx.view.diy.dm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "qrobot_byl";
	private static final int DB_VERSION = 1;
	/**
	 * Created on the first getInstance call and then reused; the synchronized method makes
	 * concurrent first calls build only one helper.
	 */
	private static DBHelper mInstance = null;
	
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public DBHelper(Context context,int version) {
		super(context, DB_NAME, null, version);
	}

	public synchronized static DBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String _articleTable = "Create table IF NOT EXISTS table_chat(id integer primary key autoincrement,"
				+ "uid text,chat_id text,chat_uid text,"
				+ "`from` text,`to` text,last_msg text,"
				+ "last_msg_id text,chat_name text,chat_head text,"
				+ "last_user_name text,last_time text,"
				+ "chat_type integer,chat_msg_type integer,unread_count integer);";
		
		db.execSQL(_articleTable);
	}
	
	public void createChattingTable(SQLiteDatabase db) {
		String _articleTable = "Create table IF NOT EXISTS table_msg(msg_id integer primary key autoincrement,"
				+ "uid text,is_me integer,msg_from text,msg_from_head text,msg_from_name text,msg_to text,msg_type text,msg_content text,msg_iscoming integer,"
				+ "msg_date text,msg_isreaded text,msg_bak1 text,msg_bak2 text,msg_bak3 text,msg_bak4 text,msg_bak5 text,msg_bak6 text);";
		db.execSQL(_articleTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
