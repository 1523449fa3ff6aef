package com.mimedor.xxzx.view.diy.dm.db.topchat;

/**
 * A row of the local `talk` table: one conversation with its last message, draft and unread count.
 */
public class TalkBean extends ChatRow {
    private String draft;
    private int unread;

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    @Override
    public String toString() {
        return "TalkBean{targetid=" + getTargetid() + ", type=" + getType() + ", other_name=" + getOther_name()
                + ", content=" + getContent() + ", draft=" + draft + ", unread=" + unread + "}";
    }
}
