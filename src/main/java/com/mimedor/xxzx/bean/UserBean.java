/*
 * Profile of the signed-in user: identity, avatar and backdrop, remark, sex, role, auth data,
 * level, social counters and region. Most fields have setters, so the app can change its copy
 * after an edit or an action without fetching the profile again. userId, authType and authName
 * have no setter and stay as they were first filled.
 */
package com.mimedor.xxzx.bean;

/**
 * The signed-in user (user/detail), kept as App.userBean and stored by PrefManager.
 */
public class UserBean {

    /**
     * The id has no setter, so it identifies the user for the object's whole lifetime.
     */
    private int userId;
    private String userName;
    private String avatar;
    private String backdrop;
    private String remark;
    private String sex;
    /**
     * The role is held as a numeric id plus a display name, and each has its own setter, so both
     * must be updated together.
     */
    private long roleId;
    private String roleName;
    /**
     * Only getters exist for the auth type and auth name, so they cannot be edited locally.
     */
    private String authType;
    private String authName;
    /**
     * The level is an int, while the social counters below are longs.
     */
    private int userLevel;
    /**
     * The likes, follows, fans and starcoins counters each have a setter, so a local action can
     * change them directly, for example setting fans from 10 to 11 after a follow.
     */
    private long likes;
    private long follows;
    private long fans;
    private long starcoins;
    private String region;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public long getFollows() {
        return follows;
    }

    public void setFollows(long follows) {
        this.follows = follows;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public long getStarcoins() {
        return starcoins;
    }

    public void setStarcoins(long starcoins) {
        this.starcoins = starcoins;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
