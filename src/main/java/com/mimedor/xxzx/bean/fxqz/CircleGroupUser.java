/*
 * Holds one member of a circle group: id, name, avatar, sex, role name, auth type and auth name,
 * and whether the viewer follows them. followed is the only field with a setter.
 */
package com.mimedor.xxzx.bean.fxqz;

/**
 * Member of a circle group.
 */
public class CircleGroupUser {

    private int userId;
    private String userName;
    private String avatar;
    private String sex;
    private String roleName;
    private String authType;
    private String authName;
    /**
     * Has a setter so a follow or unfollow can be shown at once, without reloading the member
     * list.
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

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
