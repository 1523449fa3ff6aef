/*
 * Holds one user row of search results with a mutable followed flag. A follow or unfollow can be
 * shown on the row without reloading the list.
 */
package com.mimedor.xxzx.bean.search;

/**
 * User row of the search results.
 */
public class UserBean {

    private int userId;
    private String userName;
    private String avatar;
    private String remark;
    private String authType;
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

    public String getAuthType() {
        return authType;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * Only the follow state can change after the row is created.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
