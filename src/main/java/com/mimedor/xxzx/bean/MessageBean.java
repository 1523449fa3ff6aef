/*
 * Read-only record of one system message. It holds the message and module types, the sender's id,
 * name, avatar and auth type, the resource and text, the read state, the time and the status.
 * Every field is a String. setIsRead is the only setter, so the read flag is the one value that
 * can be changed after the record is built.
 */
package com.mimedor.xxzx.bean;

/**
 * System message row (user/selectSms). msgId is a String; isRead is "0" or "1".
 */
public class MessageBean {

    /**
     * The id is a String, so two messages must be matched with equals and not with ==.
     */
    private String msgId;
    private String msgType;
    private String moduleType;
    private String sourceId;
    private String sourceName;
    private String sourceAvatar;
    private String resourceId;
    private String comment;
    private String content;
    /**
     * Changed through setIsRead, for example from "0" to "1", so that a row can be shown as read
     * without fetching the list again.
     */
    private String isRead;
    private String createTime;
    private String status;
    private String userId;
    private String authType;

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthType() {
        return authType;
    }
}
