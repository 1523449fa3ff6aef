package com.mimedor.xxzx.tiktok.share.bean;

/**
 * Friend to share with. new ShareBean("更多") is the "more" tile.
 */
public class ShareBean {

    private int userId;
    private String userName;
    private String avatar;

    public ShareBean(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }
}
