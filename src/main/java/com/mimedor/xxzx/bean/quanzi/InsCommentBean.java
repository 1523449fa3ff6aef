/*
 * Holds one institution review: its text, score, author details, time, like count and flag, and
 * the number of replies. childrenNum is the only field with a setter, so callers can adjust the
 * reply count in place after adding or removing replies.
 */
package com.mimedor.xxzx.bean.quanzi;

/**
 * Review of an institution, with a 1-5 insScore.
 */
public class InsCommentBean {

    private int commentId;
    private String content;
    /**
     * The score is a plain int and nothing here enforces its range.
     */
    private int insScore;
    private int userId;
    private String userName;
    private String avatar;
    private String authType;
    private String createTime;
    private int likes;
    /**
     * A missing value reads as false.
     */
    private boolean liked;
    private int childrenNum;

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public int getInsScore() {
        return insScore;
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

    public String getAuthType() {
        return authType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikes() {
        return likes;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(int childrenNum) {
        this.childrenNum = childrenNum;
    }
}
