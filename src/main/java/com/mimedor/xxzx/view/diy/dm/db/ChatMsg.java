/*
 * Carries one message as plain mutable fields whose getters and setters store values unchanged,
 * with no validation or conversion.
 */
package com.mimedor.xxzx.view.diy.dm.db;

/**
 * A message of the old chat store (table_msg, ChatMsgDao).
 */
public class ChatMsg {
    private int msgId;
    private int uid;
    /**
     * Kept as an int, and the class does not limit it to 0 or 1. The same holds for isComing.
     */
    private int isMe;
    private String fromUser;
    private String fromUserHead;
    private String fromUserName;
    private String toUser;
    private String type;
    private String content;
    private int isComing;
    /**
     * The date is plain text and is not parsed here.
     */
    private String date;
    /**
     * This flag is a String rather than an int or boolean, so callers compare text, not numbers.
     */
    private String isReaded;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getFromUserHead() {
        return fromUserHead;
    }

    public void setFromUserHead(String fromUserHead) {
        this.fromUserHead = fromUserHead;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsComing() {
        return isComing;
    }

    public void setIsComing(int isComing) {
        this.isComing = isComing;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }
}
