/*
 * Holds one comment on an answer: ids, text, author's id, name, avatar and auth type, time, like
 * count and liked state, and the number of replies. It is Serializable, so it can travel in an
 * Intent. Its setters cover only the like count, the liked flag and the reply count.
 */
package com.mimedor.xxzx.bean.answer;

import java.io.Serializable;

/**
 * Comment on an answer. parentId 0 is top level. Passed as an Intent extra.
 */
public class CommentBean implements Serializable {

    private int commentId;
    private int answerId;
    private String content;
    private int userId;
    private String userName;
    private String avatar;
    private String authType;
    private String createTime;
    private int likes;
    private boolean liked;
    /**
     * Has a setter so the reply count can be raised locally after a reply is posted.
     */
    private int childrenNum;

    public int getCommentId() {
        return commentId;
    }

    public int getAnswerId() {
        return answerId;
    }

    public String getContent() {
        return content;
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

    /**
     * setLikes and setLiked are independent, so flipping the flag does not change the count; both
     * have to be set together to stay consistent.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(int childrenNum) {
        this.childrenNum = childrenNum;
    }
}
