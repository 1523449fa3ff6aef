/*
 * Adds message-only columns and derived display sizes to the shared ChatRow fields.
 * processModelForItem reads an image's size from the JSON in extend and fills the thumbnail
 * fields. ChatManager.handleNowPush calls it after storing the message and before passing the bean
 * to the new-message listener.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat;

import android.content.Context;

import org.json.JSONObject;

/**
 * A row of the local `chat` table. subtype: 1 text, 2 image, 5 tip; state: 0 sending, 1 sent,
 * 2 failed; issender: 1 mine, 0 received; type: 1 private, 2 circle group.
 */
public class ChatBean extends ChatRow {
    /**
     * Matches the chat table's autoincrement dbid. ChatManager instead tracks sends and updates
     * their state by client_messageid.
     */
    private int dbid;
    private int msgid;
    private String client_messageid;
    private int issender;
    private int hadread;
    private int hisTotalUnReadedChatCount;
    // display only, not stored
    private int fileUploadProgress;
    private int thumbnailImageWidth;
    private int thumbnailImageHeight;

    /**
     * Sizes an image bubble from the width and height kept in extend, fitted into 130 dp.
     */
    public void processModelForItem(Context context) {
        // Only images with a non-empty extend are sized. Otherwise both thumbnail fields keep
        // their earlier values, which are 0 on a fresh bean.
        if (getSubtype() != 2 || getExtend() == null || getExtend().isEmpty()) {
            return;
        }
        try {
            JSONObject o = new JSONObject(getExtend());
            int w = o.optInt("width");
            int h = o.optInt("height");
            // optInt gives 0 for a missing key, so an extend without a width or height leaves the
            // sizes untouched.
            if (w <= 0 || h <= 0) {
                return;
            }
            int max = ValueUtil.dip2px(context, 130);
            // The longer side becomes max and the other side scales in proportion. For example, at
            // density 2, max is 260, and an 800x600 image gives 260x195 (600*260/800). Math.max
            // keeps a very thin image at least 1 px on its short side.
            if (w >= h) {
                thumbnailImageWidth = max;
                thumbnailImageHeight = Math.max(1, h * max / w);
            } else {
                thumbnailImageHeight = max;
                thumbnailImageWidth = Math.max(1, w * max / h);
            }
        } catch (Exception e) {
            // If extend is not valid JSON, the error is logged and the sizes stay as they were.
            e.printStackTrace();
        }
    }

    public int getDbid() {
        return dbid;
    }

    public void setDbid(int dbid) {
        this.dbid = dbid;
    }

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public String getClient_messageid() {
        return client_messageid;
    }

    public void setClient_messageid(String client_messageid) {
        this.client_messageid = client_messageid;
    }

    public int getIssender() {
        return issender;
    }

    public void setIssender(int issender) {
        this.issender = issender;
    }

    public int getHadread() {
        return hadread;
    }

    public void setHadread(int hadread) {
        this.hadread = hadread;
    }

    public int getHisTotalUnReadedChatCount() {
        return hisTotalUnReadedChatCount;
    }

    public void setHisTotalUnReadedChatCount(int hisTotalUnReadedChatCount) {
        this.hisTotalUnReadedChatCount = hisTotalUnReadedChatCount;
    }

    public int getFileUploadProgress() {
        return fileUploadProgress;
    }

    public int getThumbnailImageWidth() {
        return thumbnailImageWidth;
    }

    public int getThumbnailImageHeight() {
        return thumbnailImageHeight;
    }
}
