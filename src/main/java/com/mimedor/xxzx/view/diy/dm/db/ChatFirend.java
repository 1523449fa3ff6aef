/*
 * Holds one conversation as mutable fields, each with a getter and setter that store the value
 * unchanged and check nothing. Null strings, zero ids and negative counts are all kept as given.
 */
package com.mimedor.xxzx.view.diy.dm.db;

/**
 * A conversation of the old chat store (table_chat, ChatFirendDao).
 */
public class ChatFirend {
    /**
     * Like every int field here, it starts at 0 until its setter runs, so an unset id cannot be
     * told apart from a real 0.
     */
    private int id;
    private int uid;
    private int chatId;
    private int chatUid;
    private String from;
    private String to;
    private String lastMsg;
    /**
     * This id is kept as a String, unlike the int ids above, and nothing here converts between the
     * two forms.
     */
    private String lastMsgId;
    private String chatName;
    private String chatHead;
    private String lastUserName;
    /**
     * The time is held as text, and the class neither parses nor formats it.
     */
    private String lastTime;
    private int chatType;
    private int chatMsgType;
    /**
     * setUnreadCount replaces the value outright. Nothing in this class increments, clamps or
     * resets it.
     */
    private int unreadCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getChatUid() {
        return chatUid;
    }

    public void setChatUid(int chatUid) {
        this.chatUid = chatUid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatHead() {
        return chatHead;
    }

    public void setChatHead(String chatHead) {
        this.chatHead = chatHead;
    }

    public String getLastUserName() {
        return lastUserName;
    }

    public void setLastUserName(String lastUserName) {
        this.lastUserName = lastUserName;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    public void setChatMsgType(int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
