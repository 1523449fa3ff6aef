/*
 * Row of a user list with id, name, avatar, remark and follow state; only followed has a setter,
 * so a follow or unfollow can flip it in place while the other fields stay as filled.
 */
package com.mimedor.xxzx.tiktok.bean;

/**
 * Row of the fans / follows lists.
 */
public class FollowBean {

    private int userId;
    private String userName;
    private String avatar;
    private String remark;
    private boolean followed;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
