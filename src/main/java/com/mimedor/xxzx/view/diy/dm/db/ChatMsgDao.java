/*
 * Stores and reads single chat messages in table_msg, mapping each ChatMsg field to a
 * msg_-prefixed column plus uid and is_me. Every method opens a writable database from this
 * object's own DBHelper, runs one statement, and closes the cursor and database before returning.
 * Reads page by a row offset, 15 rows at a time, and return them oldest first. insert reports the
 * highest msg_id through queryTheLastChatMsgId. table_msg exists only after
 * DBHelper.createChattingTable has run on the database, because the helper's onCreate does not
 * create it.
 */
package com.mimedor.xxzx.view.diy.dm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ChatMsgDao {
	private DBHelper helper;
	
	public ChatMsgDao(Context context) {
		helper = new DBHelper(context);
	}
	
	public ChatMsgDao(Context context,int version) {
		helper = new DBHelper(context,version);
	}

	/**
	 * 添加
	 */
	public int insert(ChatMsg msg) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("uid", msg.getUid());
		cv.put("is_me", msg.getIsMe());
		cv.put("msg_from", msg.getFromUser());
		cv.put("msg_from_head", msg.getFromUserHead());
		cv.put("msg_from_name", msg.getFromUserName());
		cv.put("msg_to", msg.getToUser());
		cv.put("msg_type", msg.getType());
		cv.put("msg_content", msg.getContent());
		cv.put("msg_iscoming", msg.getIsComing());
		cv.put("msg_date", msg.getDate());
		cv.put("msg_isreaded", msg.getIsReaded());
		db.insert("table_msg", null, cv);
		// After the insert, the highest msg_id becomes the result. With the autoincrement key,
		// this is the new row when no other write comes in between. -1 means no row was found.
		int id = queryTheLastChatMsgId();
		db.close();
		return id;
	}

	/**
	 * 清空表
	 */
	public void deleteTableData() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause removes every row in table_msg.
		db.delete("table_msg", null, null);
		db.close();
	}

	/**
	 * 根据id删除
	 */
	public long deleteMsgById(int msgId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Returns how many rows were removed, or 0 when msgId matches nothing.
		long index = db.delete("table_msg", "msg_id = ?", new String[] {msgId + ""});
		db.close();
		return index;
	}

	public ArrayList<ChatMsg> queryMsg(String from, String to, int page) {
		ArrayList<ChatMsg> list = new ArrayList<ChatMsg>();
		SQLiteDatabase db = helper.getWritableDatabase();
		// page is a row offset, not a page number: page 15 skips the newest 15 messages by msg_id
		// and returns at most the next 15.
		Cursor c = db.rawQuery("select * from table_msg where msg_from=? and msg_to=? order by msg_id desc limit ?,?",
				new String[]{from, to, page + "", "15"});
		while (c.moveToNext()) {
			ChatMsg msg = new ChatMsg();
			msg.setMsgId(c.getInt(c.getColumnIndex("msg_id")));
			msg.setUid(c.getInt(c.getColumnIndex("uid")));
			msg.setIsMe(c.getInt(c.getColumnIndex("is_me")));
			msg.setFromUser(c.getString(c.getColumnIndex("msg_from")));
			msg.setFromUserHead(c.getString(c.getColumnIndex("msg_from_head")));
			msg.setFromUserName(c.getString(c.getColumnIndex("msg_from_name")));
			msg.setToUser(c.getString(c.getColumnIndex("msg_to")));
			msg.setType(c.getString(c.getColumnIndex("msg_type")));
			msg.setContent(c.getString(c.getColumnIndex("msg_content")));
			msg.setIsComing(c.getInt(c.getColumnIndex("msg_iscoming")));
			msg.setDate(c.getString(c.getColumnIndex("msg_date")));
			msg.setIsReaded(c.getString(c.getColumnIndex("msg_isreaded")));
			// Adding at index 0 turns the newest-first query into an oldest-first list, ready for
			// display in chat order: ids 20, 19, 18 become [18, 19, 20].
			list.add(0, msg);
		}
		c.close();
		db.close();
		return list;
	}

	/** 
	 * query the last message
	 */
	public ChatMsg queryTheLastMsg() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// limit 1 means at most one pass through the loop; an empty table returns null.
		Cursor c = db.rawQuery("select * from table_msg order by msg_id desc limit 1", new String[]{});
		ChatMsg msg = null;
		while (c.moveToNext()) {
			msg = new ChatMsg();
			msg.setMsgId(c.getInt(c.getColumnIndex("msg_id")));
			msg.setUid(c.getInt(c.getColumnIndex("uid")));
			msg.setIsMe(c.getInt(c.getColumnIndex("is_me")));
			msg.setFromUser(c.getString(c.getColumnIndex("msg_from")));
			msg.setFromUserHead(c.getString(c.getColumnIndex("msg_from_head")));
			msg.setFromUserName(c.getString(c.getColumnIndex("msg_from_name")));
			msg.setToUser(c.getString(c.getColumnIndex("msg_to")));
			msg.setType(c.getString(c.getColumnIndex("msg_type")));
			msg.setContent(c.getString(c.getColumnIndex("msg_content")));
			msg.setIsComing(c.getInt(c.getColumnIndex("msg_iscoming")));
			msg.setDate(c.getString(c.getColumnIndex("msg_date")));
			msg.setIsReaded(c.getString(c.getColumnIndex("msg_isreaded")));
		}
		c.close();
		db.close();
		return msg;
	}

	/**
	 * 查询最后一条消息的id,没有时返回-1
	 */
	public int queryTheLastChatMsgId() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Reads only the largest msg_id; id stays -1 when the table has no rows.
		Cursor c = db.rawQuery("select msg_id from table_msg order by msg_id desc limit 1", new String[]{});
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
		
		String sql = "select count(*) from table_msg where msg_isreaded = 0  ";
		Cursor cursor = db.rawQuery(sql, null);
		// count(*) returns one row even with no matches, so moveToFirst is safe here and the count
		// is 0 in that case.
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
		// Only rows still marked 0 are updated, so the returned number is how many messages were
		// newly marked read by this call.
		values.put("msg_isreaded","1");
		
		StringBuilder sb = new StringBuilder("msg_from =? and msg_to =? and msg_isreaded=0 ");
		long index = db.update("table_msg", values, sb.toString(), new String[]{from, to});
		db.close();
		return index;
	}

	/**
	 * 删除此from与此to的所有消息
	 */
	public long deleteAllMsg(String from, String to){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes only messages from this sender to this receiver; the reverse direction needs a
		// separate call with the arguments swapped.
		long index = db.delete("table_msg", "msg_from = ? AND msg_to = ?", new String[] {from, to});
		db.close();
		return index;
	}
	
}
