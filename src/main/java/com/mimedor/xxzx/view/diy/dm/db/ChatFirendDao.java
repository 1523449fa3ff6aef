/*
 * Reads and writes rows of table_chat, turning each row into a ChatFirend object and back. Every
 * method opens a writable database from the helper this object owns, runs one statement, and
 * closes the cursor and database before returning, so no connection stays open between calls.
 * Writes copy ChatFirend getters into columns. Query methods copy each row back through setters
 * and return paged lists oldest first. insert uses queryTheLastChatMsgId to produce its result.
 */
package com.mimedor.xxzx.view.diy.dm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mimedor.xxzx.component.App;

import java.util.ArrayList;

public class ChatFirendDao {
	/**
	 * Each instance builds its own DBHelper in its constructor rather than using
	 * DBHelper.getInstance; all helpers open the same database name.
	 */
	private DBHelper helper;
	
	public ChatFirendDao(Context context) {
		helper = new DBHelper(context);
	}
	
	/**
	 * The version goes to DBHelper; its onUpgrade does nothing, so a higher number changes only
	 * the stored version and never the tables.
	 */
	public ChatFirendDao(Context context,int version) {
		helper = new DBHelper(context,version);
	}

	/**
	 * 添加
	 */
	public int insert(ChatFirend f) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The owner column always comes from the current value of the static App.USERID, never
		// from f.
		cv.put("uid", App.USERID);
		cv.put("chat_id", f.getChatId());
		cv.put("chat_uid", f.getChatUid());
		// from and to are SQL keywords, so the keys are double-quoted to be read as column names;
		// the table defines them with backticks.
		cv.put("\"from\"", f.getFrom());
		cv.put("\"to\"", f.getTo());
		cv.put("last_msg", f.getLastMsg());
		cv.put("last_msg_id", f.getLastMsgId());
		cv.put("chat_name", f.getChatName());
		cv.put("chat_head", f.getChatHead());
		cv.put("last_user_name", f.getLastUserName());
		cv.put("last_time", f.getLastTime());
		cv.put("chat_type", f.getChatType());
		cv.put("chat_msg_type", f.getChatMsgType());
		cv.put("unread_count", f.getUnreadCount());
		// The row id that insert returns is dropped; this method's result comes from the query
		// that follows.
		db.insert("table_chat", null, cv);
		// It runs while db is still open, opens and closes its own database from the same helper,
		// and gives -1 when it finds no row.
		int id = queryTheLastChatMsgId();
		db.close();
		return id;
	}

	/**
	 * 清空表
	 */
	public void deleteTableData() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause removes every row in table_chat.
		db.delete("table_chat", null, null);
		db.close();
	}

	/**
	 * 根据id删除
	 */
	public long deleteMsgById(int msgId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Returns how many rows were removed, or 0 when no row matches msgId.
		long index = db.delete("table_chat", "msg_id = ?", new String[] {msgId + ""});
		db.close();
		return index;
	}

	/**
	 * 根据消息目标分页查询消息集合
	 */
	public ArrayList<ChatFirend> queryAllToMsg(String to, int page) {
		ArrayList<ChatFirend> list = new ArrayList<ChatFirend>();
		SQLiteDatabase db = helper.getWritableDatabase();
		// limit ?,? treats page as a row offset with a count of 15, so page 30 skips 30 rows and
		// returns at most rows 31 to 45 of the newest-first order. All bound values are passed as
		// strings.
		Cursor c = db.rawQuery("select * from table_chat where msg_to=? order by msg_date desc limit ?,?",
				new String[]{to, page + "", "15"});
		while (c.moveToNext()) {
			ChatFirend f = new ChatFirend();
			f.setId(c.getInt(c.getColumnIndex("id")));
			f.setUid(c.getInt(c.getColumnIndex("uid")));
			f.setChatId(c.getInt(c.getColumnIndex("msg_from")));
			f.setChatUid(c.getInt(c.getColumnIndex("uid")));
			f.setFrom(c.getString(c.getColumnIndex("from")));
			f.setTo(c.getString(c.getColumnIndex("to")));
			f.setLastMsg(c.getString(c.getColumnIndex("last_msg")));
			f.setLastMsgId(c.getString(c.getColumnIndex("last_msg_id")));
			f.setChatName(c.getString(c.getColumnIndex("chat_name")));
			f.setChatHead(c.getString(c.getColumnIndex("chat_head")));
			f.setLastUserName(c.getString(c.getColumnIndex("last_user_name")));
			f.setLastTime(c.getString(c.getColumnIndex("last_time")));
			f.setChatType(c.getInt(c.getColumnIndex("chat_type")));
			f.setChatMsgType(c.getInt(c.getColumnIndex("chat_msg_type")));
			f.setUnreadCount(c.getInt(c.getColumnIndex("unread_count")));
			// Adding at index 0 reverses the descending order, so the list ends oldest first: rows
			// fetched as 9, 8, 7 give [7, 8, 9].
			list.add(0, f);
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * Same mapping, offset and reversal as queryAllToMsg, but filters on both msg_from and msg_to
	 * and sorts by msg_id instead of msg_date.
	 */
	public ArrayList<ChatFirend> queryMsg(String from, String to, int page) {
		ArrayList<ChatFirend> list = new ArrayList<ChatFirend>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from table_chat where msg_from=? and msg_to=? order by msg_id desc limit ?,?",
				new String[]{from, to, page + "", "15"});
		while (c.moveToNext()) {
			ChatFirend f = new ChatFirend();
			f.setId(c.getInt(c.getColumnIndex("id")));
			f.setUid(c.getInt(c.getColumnIndex("uid")));
			f.setChatId(c.getInt(c.getColumnIndex("msg_from")));
			f.setChatUid(c.getInt(c.getColumnIndex("uid")));
			f.setFrom(c.getString(c.getColumnIndex("from")));
			f.setTo(c.getString(c.getColumnIndex("to")));
			f.setLastMsg(c.getString(c.getColumnIndex("last_msg")));
			f.setLastMsgId(c.getString(c.getColumnIndex("last_msg_id")));
			f.setChatName(c.getString(c.getColumnIndex("chat_name")));
			f.setChatHead(c.getString(c.getColumnIndex("chat_head")));
			f.setLastUserName(c.getString(c.getColumnIndex("last_user_name")));
			f.setLastTime(c.getString(c.getColumnIndex("last_time")));
			f.setChatType(c.getInt(c.getColumnIndex("chat_type")));
			f.setChatMsgType(c.getInt(c.getColumnIndex("chat_msg_type")));
			f.setUnreadCount(c.getInt(c.getColumnIndex("unread_count")));
			list.add(0, f);
		}
		c.close();
		db.close();
		return list;
	}

	/** 
	 * query the last message
	 */
	public ChatFirend queryTheLastMsg() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Because of limit 1 the loop runs at most once; on an empty table f stays null and null
		// is returned.
		Cursor c = db.rawQuery("select * from table_chat order by msg_id desc limit 1", new String[]{});
		ChatFirend f = null;
		while (c.moveToNext()) {
			f = new ChatFirend();
			f.setId(c.getInt(c.getColumnIndex("id")));
			f.setUid(c.getInt(c.getColumnIndex("uid")));
			f.setChatId(c.getInt(c.getColumnIndex("msg_from")));
			f.setChatUid(c.getInt(c.getColumnIndex("uid")));
			f.setFrom(c.getString(c.getColumnIndex("from")));
			f.setTo(c.getString(c.getColumnIndex("to")));
			f.setLastMsg(c.getString(c.getColumnIndex("last_msg")));
			f.setLastMsgId(c.getString(c.getColumnIndex("last_msg_id")));
			f.setChatName(c.getString(c.getColumnIndex("chat_name")));
			f.setChatHead(c.getString(c.getColumnIndex("chat_head")));
			f.setLastUserName(c.getString(c.getColumnIndex("last_user_name")));
			f.setLastTime(c.getString(c.getColumnIndex("last_time")));
			f.setChatType(c.getInt(c.getColumnIndex("chat_type")));
			f.setChatMsgType(c.getInt(c.getColumnIndex("chat_msg_type")));
			f.setUnreadCount(c.getInt(c.getColumnIndex("unread_count")));
		}
		c.close();
		db.close();
		return f;
	}

	/**
	 * 查询最后一条消息的id,没有时返回-1
	 */
	public int queryTheLastChatMsgId() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only the highest msg_id is read; -1 is kept when the query returns no row.
		Cursor c = db.rawQuery("select msg_id from table_chat order by msg_id desc limit 1", new String[]{});
		int id = -1;
		if (c.moveToNext()) {
			id = c.getInt(c.getColumnIndex("msg_id"));
		}
		c.close();
		db.close();
		return id;
	}
	
	/**
	 * 查询所有未读次数
	 */
	public int queryAllNotReadCount(){
		int count = 0;		
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// count(*) always yields exactly one row, so moveToFirst succeeds and no matches gives 0.
		String sql = "select count(*) from table_chat where msg_isreaded = 0  ";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		count = cursor.getInt(0);
		cursor.close();
		db.close();
		
		return count;
	}

	/**
	 * 将此用户的消息全部标记为已读
	 */
	public long updateAllMsgToRead(String from, String to){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The read flag is stored as the string 1. The where clause only touches rows still at 0,
		// so the result counts the rows changed by this call, and an immediate repeat returns 0.
		values.put("msg_isreaded","1");
		
		StringBuilder sb = new StringBuilder("msg_from =? and msg_to =? and msg_isreaded=0 ");
		long index = db.update("table_chat", values, sb.toString(), new String[]{from, to});
		db.close();
		return index;
	}

	/**
	 * 删除此from与此to的所有消息
	 */
	public long deleteAllMsg(String from, String to){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Both from and to must match, so messages sent the other way round are kept.
		long index = db.delete("table_chat", "msg_from = ? AND msg_to = ?", new String[] {from, to});
		db.close();
		return index;
	}
	
}
