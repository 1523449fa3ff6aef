/*
 * Plain data holder for a set of per-user counts and a flag, each with a getter and setter that
 * store and return the value unchanged.
 */
package com.mimedor.xxzx.bean;

public class RefreshBean {

    private int userLevel;
    private int userId;
    /**
     * The four count fields starting here are long, while orderings and ordereds below are int, so
     * only the first four can hold values above 2147483647.
     */
    private long likes;
    private long follows;
    private long fans;
    private long starcoins;
    private int orderings;
    private int ordereds;
    /**
     * flag reads false and every numeric field reads 0 until set, so an unset bean cannot be told
     * apart from one holding zeros.
     */
    private boolean flag;

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getOrderings() {
        return orderings;
    }

    public void setOrderings(int orderings) {
        this.orderings = orderings;
    }

    public int getOrdereds() {
        return ordereds;
    }

    public void setOrdereds(int ordereds) {
        this.ordereds = ordereds;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
