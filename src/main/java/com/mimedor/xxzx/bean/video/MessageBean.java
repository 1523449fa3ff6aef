/*
 * Holds another user's profile for display: identity, role and authentication text, level,
 * counters and the follow state. It is read-only, so a follow toggle must be tracked outside this
 * object or by loading it again.
 */
package com.mimedor.xxzx.bean.video;

/**
 * Another user's profile (user/detail).
 */
public class MessageBean {

    private int userId;
    private String userName;
    private String avatar;
    private String remark;
    private String sex;
    private String roleName;
    private String authType;
    private String authName;
    private int userLevel;
    /**
     * The counters are longs, so large totals do not overflow where an int would.
     */
    private long likes;
    private long follows;
    private long fans;
    private long starcoins;
    /**
     * There is no setter, so the follow button state cannot be stored back here.
     */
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

    public String getSex() {
        return sex;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getAuthType() {
        return authType;
    }

    public String getAuthName() {
        return authName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public long getLikes() {
        return likes;
    }

    public long getFollows() {
        return follows;
    }

    public long getFans() {
        return fans;
    }

    public long getStarcoins() {
        return starcoins;
    }

    public boolean isFollowed() {
        return followed;
    }
}
