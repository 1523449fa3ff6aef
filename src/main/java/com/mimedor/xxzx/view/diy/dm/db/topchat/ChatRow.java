/*
 * Holds the columns that DBHelper's talk and chat tables share, so TalkBean and ChatBean inherit
 * one set of fields and accessors. NeedNoticeManager.insertNewChatList copies these fields from a
 * ChatBean into a TalkBean, which makes that message the last one of its conversation.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat;

/**
 * Columns shared by the talk and chat rows.
 */
public abstract class ChatRow {
    private String other_userid;
    private String other_name;
    private String other_photo;
    private String content;
    /**
     * Both tables store this as an INTEGER column.
     */
    private long create_time;
    /**
     * The display time is held apart from create_time, and nothing here derives one from the
     * other.
     */
    private String show_time;
    private int state;
    private int type;
    /**
     * Together with type, this identifies a conversation. ChatManager sets it to the sender for
     * private messages and to the group for type 2, and NeedNoticeManager's lookups match on both
     * fields.
     */
    private String targetid;
    private int subtype;
    private String filename;
    /**
     * Raw JSON text. For images, ChatBean reads the width and height from it.
     */
    private String extend;

    public String getOther_userid() {
        return other_userid;
    }

    public void setOther_userid(String other_userid) {
        this.other_userid = other_userid;
    }

    public String getOther_name() {
        return other_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }

    public String getOther_photo() {
        return other_photo;
    }

    public void setOther_photo(String other_photo) {
        this.other_photo = other_photo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
