/*
 * Stores and reads the local chat data of the signed-in user in SQLite: a block list (table
 * black), one summary row per conversation (table talk) and the individual messages (table chat).
 * Callers get the single instance from getInstence, which builds the DBHelper and opens the
 * database once before any other method runs. Nearly every query and update is limited to rows
 * whose userid equals mApp.USERID, so data of several accounts can sit in the same tables. Each
 * method opens a database from the helper and closes it before returning. Read methods lock on
 * databaseHelper; the write methods take no lock.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DBReq {
    /**
     * Schema version handed to DBHelper. It starts at 1 and is replaced by the package versionCode
     * in getVersion. Because it is static, the value read by the first init is still there for
     * later instances.
     */
    public static int version = 1;
    /**
     * Source of every database handle below; close() sets it to null.
     */
    private DBHelper databaseHelper;
    /**
     * Set only at the end of init and cleared by close(); getInstence checks it to decide whether
     * to rebuild the instance.
     */
    private boolean inited = false;
    /**
     * Kept so each query can read mApp.USERID, the account that owns the rows.
     */
    private App mApp;

    /**
     * The shared instance returned by getInstence; close() clears it.
     */
    private static DBReq instence;

    /**
     * Order matters here: the version must be read before the helper is built, because the helper
     * receives it. The getWritableDatabase call opens the database now rather than on the first
     * query. inited becomes true only after all of these steps succeed.
     */
    public void init(App app) {
        getVersion(app);
        databaseHelper = new DBHelper(app, version);
        databaseHelper.getWritableDatabase();
        mApp = app;
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * Creates and initialises a new instance when none exists or the current one is not
     * initialised, for example after close(). The method is synchronized, so two threads calling
     * it together cannot both build an instance.
     */
    public static synchronized DBReq getInstence(App app) {
        if (instence == null || !instence.isInited()) {
            instence = new DBReq();
            instence.init(app);
        }
        return instence;
    }

    /**
     * Copies the versionCode of the running package into the static version field and returns it.
     * If the package lookup fails, the stack trace is printed and version keeps its previous
     * value, 1 on a first start. init ignores the return value and relies on the field.
     */
    private int getVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            version = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Builds one BlackBean for each black row of the current user, with columns read by name.
     * getColumnIndexOrThrow throws if a column is missing. With no rows the getCount check skips
     * the loop and an empty list is returned.
     */
    public ArrayList<BlackBean> getBlackList() {
        synchronized (databaseHelper) {
            ArrayList<BlackBean> list = new ArrayList<BlackBean>();
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from black where userid = '" + mApp.USERID + "'", new String[] {});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    BlackBean vo = new BlackBean();
                    vo.setOther_userid(cursor.getString(cursor.getColumnIndexOrThrow("other_userid")));
                    vo.setOther_name(cursor.getString(cursor.getColumnIndexOrThrow("other_name")));
                    vo.setOther_photo(cursor.getString(cursor.getColumnIndexOrThrow("other_photo")));
                    vo.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    vo.setTargetid(cursor.getString(cursor.getColumnIndexOrThrow("targetid")));
                    list.add(vo);
                }
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Returns true when the current user has at least one black row with this type. The loop walks
     * every matching row, but reaching any row is enough to set the result.
     */
    public boolean isBlack(int type) {
        synchronized (databaseHelper) {
            boolean bl = false;
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(
                    "select * from black where userid = '" + mApp.USERID + "' and type = '" + type + "'",
                    new String[] {});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    bl = true;
                }
            }
            cursor.close();
            db.close();
            return bl;
        }
    }

    /**
     * Adds a black row tagged with the current userid. This method does no duplicate check, so
     * calling it twice with the same bean inserts two rows.
     */
    public void insertBlackMessage(BlackBean vo) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", mApp.USERID);
        values.put("other_userid", vo.getOther_userid());
        values.put("other_name", vo.getOther_name());
        values.put("other_photo", vo.getOther_photo());
        values.put("type", vo.getType());
        values.put("targetid", vo.getTargetid());
        db.insert("black", null, values);
        db.close();
    }

    /**
     * Deletes every black row of the current user only; rows of other userids are kept.
     */
    public void clearBlackMessage() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete("black", "userid=?", new String[] { String.valueOf(mApp.USERID) });
        db.close();
    }

    /**
     * Removes only the entries that match both targetid and type, so entries for the same target
     * with another type stay.
     */
    public void removeBlack(String targetid, int type) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete("black", "userid=? and targetid=? and type=?",
                new String[] { String.valueOf(mApp.USERID), String.valueOf(targetid), String.valueOf(type) });
        db.close();
    }

    /**
     * Returns the talk rows of the current user, newest first by create_time. Each bean is written
     * to the error log as it is read. With no rows the list is empty.
     */
    public ArrayList<TalkBean> getTalkList() {
        synchronized (databaseHelper) {
            ArrayList<TalkBean> list = new ArrayList<TalkBean>();
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from talk where userid = '" + mApp.USERID + "' order by create_time desc",
                    new String[] {});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    TalkBean btMessage = new TalkBean();
                    btMessage.setOther_userid(cursor.getString(cursor.getColumnIndexOrThrow("other_userid")));
                    btMessage.setOther_name(cursor.getString(cursor.getColumnIndexOrThrow("other_name")));
                    btMessage.setOther_photo(cursor.getString(cursor.getColumnIndexOrThrow("other_photo")));
                    btMessage.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                    btMessage.setDraft(cursor.getString(cursor.getColumnIndexOrThrow("draft")));
                    btMessage.setCreate_time(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
                    btMessage.setShow_time(cursor.getString(cursor.getColumnIndexOrThrow("show_time")));
                    btMessage.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                    btMessage.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    btMessage.setTargetid(cursor.getString(cursor.getColumnIndexOrThrow("targetid")));
                    btMessage.setSubtype(cursor.getInt(cursor.getColumnIndexOrThrow("subtype")));
                    btMessage.setExtend(cursor.getString(cursor.getColumnIndexOrThrow("extend")));
                    btMessage.setUnread(cursor.getInt(cursor.getColumnIndexOrThrow("unread")));
                    LogUtil.e("---获得的会话---","========" + btMessage.toString());
                    list.add(btMessage);
                }
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Inserts one talk row for the current user. When create_time is 0 the bean is stamped with
     * the current time first, and the bean passed in is changed as well.
     */
    public void insertNewTalkMessage(TalkBean vo) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // show_time gets the formatted string and create_time is derived from that same string, so
        // both fields describe the same second. For example, a time of 12:30:45.678 is stored as
        // the text 12:30:45, and the long is built from that text, so the milliseconds are lost.
        if (vo.getCreate_time() == 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String stDate = format.format(new Date());
            vo.setShow_time(stDate);
            vo.setCreate_time(TimeUtils.stringToLong(stDate, format));
        }
        ContentValues values = new ContentValues();
        values.put("userid", mApp.USERID);
        values.put("other_userid", vo.getOther_userid());
        values.put("other_name", vo.getOther_name());
        values.put("other_photo", vo.getOther_photo());
        values.put("content", vo.getContent());
        values.put("create_time", vo.getCreate_time());
        values.put("show_time", vo.getShow_time());
        values.put("state", vo.getState());
        values.put("draft", vo.getDraft());
        values.put("type", vo.getType());
        values.put("targetid", vo.getTargetid());
        values.put("subtype", vo.getSubtype());
        values.put("filename", vo.getFilename());
        values.put("extend", vo.getExtend());
        values.put("unread", vo.getUnread());
        db.insert("talk", null, values);
        db.close();
    }

    // 设置会话未读数
    public void getTalkUnreadCountWithTargetid(String targetid, int count) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), String.valueOf(targetid) };
        ContentValues values = new ContentValues();
        values.put("unread", count);
        db.update("talk", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    //修改会话头部信息
    public void updateTalkHeadName(TalkBean btMessage) {
        // Refreshes the type, name and photo of the talk rows for the bean's targetid. Content,
        // times and unread count stay as they are.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), String.valueOf(btMessage.getTargetid()) };
        ContentValues values = new ContentValues();
        values.put("type", btMessage.getType());
        values.put("other_name", btMessage.getOther_name());
        values.put("other_photo", btMessage.getOther_photo());
        db.update("talk", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    //更新会话未读数
    public void updateTalkUnreadCountWithTargetid(TalkBean vo) {
        // Writes the latest message preview, its times, type, subtype, unread count and
        // other_userid into the talk rows for the bean's targetid. It writes the same columns as
        // updateTalkUnreadList. If no row matches, nothing is written and no row is created.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), String.valueOf(vo.getTargetid()) };
        ContentValues values = new ContentValues();
        values.put("content", vo.getContent());
        values.put("create_time", vo.getCreate_time());
        values.put("show_time", vo.getShow_time());
        values.put("type", vo.getType());
        values.put("subtype", vo.getSubtype());
        values.put("unread", vo.getUnread());
        values.put("other_userid", vo.getOther_userid());
        db.update("talk", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    //更新会话未读列表
    public void updateTalkUnreadList(TalkBean vo) {
        // Same column set and row match as updateTalkUnreadCountWithTargetid: preview, times,
        // type, subtype, unread and other_userid for the bean's targetid.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), String.valueOf(vo.getTargetid()) };
        ContentValues values = new ContentValues();
        values.put("content", vo.getContent());
        values.put("create_time", vo.getCreate_time());
        values.put("show_time", vo.getShow_time());
        values.put("type", vo.getType());
        values.put("subtype", vo.getSubtype());
        values.put("unread", vo.getUnread());
        values.put("other_userid", vo.getOther_userid());
        db.update("talk", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    /**
     * Like the preview updates above, but it writes state in place of subtype and unread, so the
     * unread count of the conversation is kept.
     */
    public void updateUserSendList(TalkBean vo) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), String.valueOf(vo.getTargetid()) };
        ContentValues values = new ContentValues();
        values.put("content", vo.getContent());
        values.put("create_time", vo.getCreate_time());
        values.put("show_time", vo.getShow_time());
        values.put("state", vo.getState());
        values.put("type", vo.getType());
        values.put("other_userid", vo.getOther_userid());
        db.update("talk", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    /**
     * Sets unread to 0 and overwrites type on the talk rows for this target. The type argument is
     * not used to choose rows; it only becomes the new value.
     */
    public void readTalkWithTargetid(String targetid, int type) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), String.valueOf(targetid) };
        ContentValues values = new ContentValues();
        values.put("unread", "0");
        values.put("type", type);
        db.update("talk", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    /**
     * Copies a chat message's content and times into the talk summary for its targetid, so the
     * conversation list shows that message.
     */
    public void resetTalkWithTargetid(ChatBean vo) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), String.valueOf(vo.getTargetid()) };
        ContentValues values = new ContentValues();
        values.put("content", vo.getContent());
        values.put("create_time", vo.getCreate_time());
        values.put("show_time", vo.getShow_time());
        db.update("talk", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    /**
     * The other_userid argument is matched against the targetid column. The same name, photo and
     * type are written to both the talk and chat tables, using one ContentValues and one where
     * clause for the two updates.
     */
    public void updateHeadName(String other_userid, int type, String other_photo, String other_name) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), other_userid };
        ContentValues values = new ContentValues();
        values.put("other_photo", other_photo);
        values.put("other_name", other_name);
        values.put("type", type);
        db.update("talk", values, "userid=? and targetid=?", whereArgs);
        db.update("chat", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    /**
     * Returns the draft of the talk row for this target and type, or null when no row matches. If
     * several rows match, the loop keeps the last row's draft. A draft cleared by removeDraft
     * comes back as an empty string, not null.
     */
    public String getDraft(String other_userid, int type) {
        synchronized (databaseHelper) {
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            // The targetid is bound as a query argument, while the userid and type are written
            // into the SQL text.
            String sql = "select * from talk where userid = '" + mApp.USERID + "' and targetid = ?"
                    + " and type = '" + type + "'";
            String draft = null;
            Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(other_userid) });
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    draft = cursor.getString(cursor.getColumnIndexOrThrow("draft"));
                }
            }
            cursor.close();
            db.close();
            return draft;
        }
    }

    /**
     * Despite its name this runs an UPDATE, so a draft is stored only when a talk row for the
     * target already exists. Otherwise nothing is saved. It behaves the same as updateDraft.
     */
    public void insertDraft(String draft, String other_userid, int type) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), other_userid };
        ContentValues values = new ContentValues();
        values.put("draft", draft);
        values.put("type", type);
        db.update("talk", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    /**
     * Same UPDATE as insertDraft: it sets draft and type on an existing talk row and creates
     * nothing when none matches.
     */
    public void updateDraft(String draft, String other_userid, int type) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), other_userid };
        ContentValues values = new ContentValues();
        values.put("draft", draft);
        values.put("type", type);
        db.update("talk", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    /**
     * Clears the draft by writing an empty string, not null, and also overwrites type.
     */
    public void removeDraft(String uid, int type) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), String.valueOf(uid) };
        ContentValues values = new ContentValues();
        values.put("draft", "");
        values.put("type", type);
        db.update("talk", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    /**
     * Counts all chat rows of the current user, read or not. moveToFirst guards against an empty
     * cursor, in which case 0 is returned. Unlike the other reads it takes no lock on
     * databaseHelper.
     */
    public int getChatTotalCount() {
        SQLiteDatabase talkChatdb = databaseHelper.getReadableDatabase();
        Cursor unreadNumCursor = talkChatdb.rawQuery("select count(1) from chat where userid = '" + mApp.USERID + "'",
                new String[] {});
        int talkChatUnreadCount = 0;
        if (unreadNumCursor.moveToFirst()) {
            talkChatUnreadCount = unreadNumCursor.getInt(0);
        }
        unreadNumCursor.close();
        talkChatdb.close();
        return talkChatUnreadCount;
    }

    /**
     * Empties the talk table for every userid, because the where clause is null, and then empties
     * chat through deleteTableChatData. Block entries are kept.
     */
    public void deleteTableData() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String tableName = "talk";
        db.delete(tableName, null, null);
        db.close();
        deleteTableChatData();
    }

    /**
     * Deletes every chat row of every account.
     */
    public void deleteTableChatData() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String tableName = "chat";
        db.delete(tableName, null, null);
        db.close();
    }

    /**
     * Deletes the talk rows for this target and type of the current user. The local variable named
     * targetid holds the table name.
     */
    public void clearTargetid(String other_userid, int type) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String targetid = "talk";
        db.delete(targetid, "userid=? and targetid=? and type=?",
                new String[] { String.valueOf(mApp.USERID), String.valueOf(other_userid), String.valueOf(type) });
        db.close();
    }

    /**
     * Deletes the chat messages of the current user with this target and type. The summary rows in
     * talk are left as they are.
     */
    public void clearChatTargetid(String other_userid, int type) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String targetid = "chat";
        db.delete(targetid, "userid=? and targetid=? and type=?",
                new String[] { String.valueOf(mApp.USERID), String.valueOf(other_userid), String.valueOf(type) });
        db.close();
    }

    /**
     * 根据dbid删除一条chat消息记录
     */
    public void deleteChatWith(String targetid, String dbid) {
        // Deletes the single chat message of the current user with this targetid and dbid.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String targetid2 = "chat";
        db.delete(targetid2, "userid=? and targetid=? and dbid=?",
                new String[] { String.valueOf(mApp.USERID), String.valueOf(targetid), String.valueOf(dbid) });
        db.close();
    }

    /**
     * Counts the current user's chat rows for this target with hadread = 0. It uses the caller's
     * open database and does not close it, because getConversationList is still reading a cursor
     * from that same database while it calls this method.
     */
    public int getChatUnreadCountWithTargetid(String targetid, SQLiteDatabase db) {
        Cursor unreadNumCursor = db.rawQuery("select count(1) from chat where userid = '" + mApp.USERID
                + "' and targetid = ? and hadread = 0", new String[] { String.valueOf(targetid) });
        int chatUnreadCount = 0;
        if (unreadNumCursor.moveToFirst()) {
            chatUnreadCount = unreadNumCursor.getInt(0);
        }
        unreadNumCursor.close();
        return chatUnreadCount;
    }

    // 获取所有私信列表
    public ArrayList<ChatBean> getConversationList() {
        synchronized (databaseHelper) {
            ArrayList<ChatBean> list = new ArrayList<ChatBean>();
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            // Groups the rows by targetid. The HAVING clause treats max(create_time) as a true or
            // false test, so a group whose largest create_time is 0 fails it and is dropped.
            Cursor cursor = db
                    .rawQuery(
                            "select * from chat where userid = '" + mApp.USERID
                                    + "' group by targetid  having max(create_time) order by create_time desc",
                            new String[] {});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ChatBean  csMessage = new ChatBean();

                    csMessage.setOther_userid(cursor.getString(cursor.getColumnIndexOrThrow("other_userid")));
                    csMessage.setOther_name(cursor.getString(cursor.getColumnIndexOrThrow("other_name")));
                    csMessage.setOther_photo(cursor.getString(cursor.getColumnIndexOrThrow("other_photo")));
                    csMessage.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                    csMessage.setCreate_time(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
                    csMessage.setShow_time(cursor.getString(cursor.getColumnIndexOrThrow("show_time")));
                    csMessage.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                    csMessage.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    csMessage.setTargetid(cursor.getString(cursor.getColumnIndexOrThrow("targetid")));
                    csMessage.setSubtype(cursor.getInt(cursor.getColumnIndexOrThrow("subtype")));
                    csMessage.setExtend(cursor.getString(cursor.getColumnIndexOrThrow("extend")));
                    csMessage.setIssender(cursor.getInt(cursor.getColumnIndexOrThrow("issender")));
                    csMessage.setHadread(cursor.getInt(cursor.getColumnIndexOrThrow("hadread")));

                    // Runs a second count query on the same open db for each row, so one list
                    // costs one query plus one count per conversation.
                    csMessage.setHisTotalUnReadedChatCount(getChatUnreadCountWithTargetid(csMessage.getTargetid(), db));
                    list.add(csMessage);
                }
            }
            cursor.close();
            db.close();
            return list;
        }
    }


    /**
     * Returns the messages of one target and type in time order, oldest first. When
     * maxVisibleMessageTime is greater than 0, only messages strictly older than it are returned,
     * which lets a caller page backwards. With 0 or a negative value, every message is returned.
     */
    public ArrayList<ChatBean> getChatListWithTargetid(String targetid, int type, long maxVisibleMessageTime) {
        synchronized (databaseHelper) {
            ArrayList<ChatBean> list = new ArrayList<ChatBean>();
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            String tableName = "chat";
            StringBuilder clause = new StringBuilder();
            clause.append("select * from ").append(tableName);
            clause.append(" where userid = '").append(mApp.USERID).append("'");
            clause.append(" and targetid = ?");
            clause.append(" and type = '").append(type).append("'");
            if (maxVisibleMessageTime > 0) {
                clause.append(" and create_time < ").append(maxVisibleMessageTime);
            }
            clause.append(" order by create_time desc");
            // The rows are read newest first and each one is inserted at index 0, which reverses
            // the order. For example, rows with times 300, 200 and 100 give the list [100, 200,
            // 300].
            Cursor cursor = db.rawQuery(clause.toString(), new String[] { String.valueOf(targetid) });
            while (cursor.moveToNext()) {
                ChatBean csMessage = new ChatBean();
                csMessage.setDbid(cursor.getInt(cursor.getColumnIndexOrThrow("dbid")));
                csMessage.setMsgid(cursor.getInt(cursor.getColumnIndexOrThrow("msgid")));
                csMessage.setClient_messageid(cursor.getString(cursor.getColumnIndexOrThrow("client_messageid")));
                csMessage.setOther_userid(cursor.getString(cursor.getColumnIndexOrThrow("other_userid")));
                csMessage.setOther_name(cursor.getString(cursor.getColumnIndexOrThrow("other_name")));
                csMessage.setOther_photo(cursor.getString(cursor.getColumnIndexOrThrow("other_photo")));
                csMessage.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                csMessage.setCreate_time(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
                csMessage.setShow_time(cursor.getString(cursor.getColumnIndexOrThrow("show_time")));
                csMessage.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                csMessage.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                csMessage.setSubtype(cursor.getInt(cursor.getColumnIndexOrThrow("subtype")));
                csMessage.setTargetid(cursor.getString(cursor.getColumnIndexOrThrow("targetid")));
                csMessage.setFilename(cursor.getString(cursor.getColumnIndexOrThrow("filename")));
                csMessage.setExtend(cursor.getString(cursor.getColumnIndexOrThrow("extend")));
                csMessage.setIssender(cursor.getInt(cursor.getColumnIndexOrThrow("issender")));
                csMessage.setHadread(cursor.getInt(cursor.getColumnIndexOrThrow("hadread")));
                list.add(0, csMessage);
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    // 查询消息
    public ArrayList<ChatBean> queryMsg(String targetid, long maxVisibleMessageTime, int order) {
        synchronized (databaseHelper) {
            ArrayList<ChatBean> list = new ArrayList<ChatBean>();
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            String tableName = "chat";
            StringBuilder clause = new StringBuilder();
            clause.append("select * from ").append(tableName);
            clause.append(" where userid = '").append(mApp.USERID).append("'");
            clause.append(" and targetid = ?");
            if (maxVisibleMessageTime > 0) {
                clause.append(" and create_time < ").append(maxVisibleMessageTime);
            }
            clause.append(" order by create_time desc");
            clause.append(" limit 20");
            Cursor cursor = db.rawQuery(clause.toString(), new String[] { String.valueOf(targetid) });
            while (cursor.moveToNext()) {
                ChatBean csMessage = new ChatBean();
                csMessage.setDbid(cursor.getInt(cursor.getColumnIndexOrThrow("dbid")));
                csMessage.setMsgid(cursor.getInt(cursor.getColumnIndexOrThrow("msgid")));
                csMessage.setClient_messageid(cursor.getString(cursor.getColumnIndexOrThrow("client_messageid")));
                csMessage.setOther_userid(cursor.getString(cursor.getColumnIndexOrThrow("other_userid")));
                csMessage.setOther_name(cursor.getString(cursor.getColumnIndexOrThrow("other_name")));
                csMessage.setOther_photo(cursor.getString(cursor.getColumnIndexOrThrow("other_photo")));
                csMessage.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                csMessage.setCreate_time(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
                csMessage.setShow_time(cursor.getString(cursor.getColumnIndexOrThrow("show_time")));
                csMessage.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                csMessage.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                csMessage.setSubtype(cursor.getInt(cursor.getColumnIndexOrThrow("subtype")));
                csMessage.setTargetid(cursor.getString(cursor.getColumnIndexOrThrow("targetid")));
                csMessage.setFilename(cursor.getString(cursor.getColumnIndexOrThrow("filename")));
                csMessage.setExtend(cursor.getString(cursor.getColumnIndexOrThrow("extend")));
                csMessage.setIssender(cursor.getInt(cursor.getColumnIndexOrThrow("issender")));
                csMessage.setHadread(cursor.getInt(cursor.getColumnIndexOrThrow("hadread")));
                list.add(0, csMessage);
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Inserts one chat message for the current user, stamping the time in the same way as
     * insertNewTalkMessage when create_time is 0. dbid is not among the inserted values.
     */
    public void insertNewChatMessage(ChatBean vo) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        if (vo.getCreate_time() == 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String stDate = format.format(new Date());
            vo.setShow_time(stDate);
            vo.setCreate_time(TimeUtils.stringToLong(stDate, format));
        }
        ContentValues values = new ContentValues();
        values.put("msgid", vo.getMsgid());
        values.put("client_messageid", vo.getClient_messageid());
        values.put("userid", mApp.USERID);
        values.put("other_userid", vo.getOther_userid());
        values.put("other_name", vo.getOther_name());
        values.put("other_photo", vo.getOther_photo());
        values.put("content", vo.getContent());
        values.put("create_time", vo.getCreate_time());
        values.put("show_time", vo.getShow_time());
        values.put("state", vo.getState());
        values.put("type", vo.getType());
        values.put("targetid", vo.getTargetid());
        values.put("subtype", vo.getSubtype());
        values.put("filename", vo.getFilename());
        values.put("extend", vo.getExtend());
        values.put("issender", vo.getIssender());
        values.put("hadread", vo.getHadread());
        db.insert("chat", null, values);
        db.close();
    }

    // 设置为已读
    public void readChatWithTargetid(String other_userid, int type) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), String.valueOf(other_userid) };
        ContentValues values = new ContentValues();
        values.put("hadread", "1");
        values.put("type", type);
        db.update("chat", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    /**
     * Updates name, photo and type on the chat rows only. updateHeadName also updates the talk
     * rows.
     */
    public void updateChatHeadName(String other_userid, int type, String other_photo, String other_name) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID), String.valueOf(other_userid) };
        ContentValues values = new ContentValues();
        values.put("other_photo", other_photo);
        values.put("other_name", other_name);
        values.put("type", type);
        db.update("chat", values, "userid=? and targetid=?", whereArgs);
        db.close();
    }

    /**
     * Selects rows only by client_messageid, without a userid condition, so any account's row with
     * that id is updated. The state is stored as the decimal string of the int.
     */
    public void updateChatMessageState(String client_messageid, int state) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { client_messageid };
        ContentValues values = new ContentValues();
        values.put("state", String.valueOf(state));
        db.update("chat", values, "client_messageid=?", whereArgs);
        db.close();
    }

    /**
     * Sets state to 1 on every chat message of the current user.
     */
    public void updateChatAllState() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(mApp.USERID) };
        ContentValues values = new ContentValues();
        values.put("state", 1);
        db.update("chat", values, "userid=?", whereArgs);
        db.close();
    }

    /**
     * Matches rows by msgid alone, without the userid, and writes state as a string, like
     * updateChatMessageState.
     */
    public void updateChatMessageStateByMsgid(int msgid, int state) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(msgid) };
        ContentValues values = new ContentValues();
        values.put("state", String.valueOf(state));
        db.update("chat", values, "msgid=?", whereArgs);
        db.close();
    }

    /**
     * Rows are matched by the filename column. The extend value is stored as an int here, while
     * updateMessageExtendByMsgid stores a string in the same column.
     */
    public void updateCallMessageState(String filename, int extend, String content) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { filename };
        ContentValues values = new ContentValues();
        values.put("extend", extend);
        values.put("content", content);
        db.update("chat", values, "filename=?", whereArgs);
        db.close();
    }

    /**
     * Replaces extend on every chat row with this msgid, for any userid.
     */
    public void updateMessageExtendByMsgid(int msgid, String extend) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String[] whereArgs = new String[] { String.valueOf(msgid) };
        ContentValues values = new ContentValues();
        values.put("extend", extend);
        db.update("chat", values, "msgid=?", whereArgs);
        db.close();
    }

    /**
     * Closes the helper and clears both the field and the shared instance, so the next getInstence
     * call builds a fresh one. After this, any method called on an old reference would lock on a
     * null databaseHelper, so callers must fetch a new instance.
     */
    public synchronized void close() {
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
        instence.inited = false;
        instence = null;
    }

    /**
     * Runs one SQL statement that returns no rows, and reports false on any exception. That
     * includes a failure to open the database, in which case db.close() is not reached.
     */
    public boolean ExecuteSQL(String SQL) {
        synchronized (databaseHelper) {
            try {
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                boolean ret = SafeDBExecute(db, SQL);
                db.close();
                return ret;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Runs any SELECT and returns each row as a String[] of its columns in cursor order, using
     * getString for every value. The lock on this is taken before the lock on databaseHelper. On
     * an exception the rows collected so far are returned, so an empty list can mean no rows or an
     * immediate failure.
     */
    public ArrayList<String[]> QuerySQL(String SQL) {
        synchronized (this) {
            synchronized (databaseHelper) {
                ArrayList<String[]> mResult = new ArrayList<String[]>();
                try {
                    SQLiteDatabase db = databaseHelper.getReadableDatabase();
                    Cursor c = db.rawQuery(SQL, null);
                    while (c.moveToNext()) {
                        int colCount = c.getColumnCount();
                        String[] data = new String[colCount];
                        for (int i = 0; i < colCount; i++) {
                            data[i] = c.getString(i);
                        }
                        mResult.add(data);
                    }
                    c.close();
                    db.close();
                } catch (Exception e) {
                    return mResult;
                }
                return mResult;
            }
        }
    }

    /**
     * Turns an execSQL exception into a false result so ExecuteSQL can report the outcome as a
     * boolean.
     */
    private boolean SafeDBExecute(SQLiteDatabase db, String SQL) {
        try {
            db.execSQL(SQL);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
