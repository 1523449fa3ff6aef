/*
 * Holds one block-list entry. NeedNoticeManager matches entries on type and targetid together, so
 * the same targetid under type 1 and under type 2 counts as two separate entries.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat;

/**
 * A row of the local `black` table: a blocked conversation (type 1 private, 2 group).
 */
public class BlackBean {
    private String other_userid;
    private String other_name;
    private String other_photo;
    /**
     * An entry whose type was never set has type 0.
     */
    private int type;
    private String targetid;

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
}
