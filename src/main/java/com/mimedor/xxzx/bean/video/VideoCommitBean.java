/*
 * Holds one video comment with author details, time, like state and reply count, and is shown as a
 * row in a multi-item list adapter. The constructor that takes a video id lets a caller make a
 * placeholder comment bound to a video before the server assigns an id. likes, liked, childrenNum
 * and videoId are the mutable fields.
 */
package com.mimedor.xxzx.bean.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Video comment. Item type 1 of CommentDialogAdapter1.
 */
public class VideoCommitBean implements MultiItemEntity {

    private int commentId;
    private int videoId;
    private String content;
    private int userId;
    private String userName;
    private String avatar;
    private String authType;
    private String createTime;
    private int likes;
    private boolean liked;
    private int childrenNum;

    /**
     * Gson and other reflection-based parsers need a no-argument constructor to create instances.
     */
    public VideoCommitBean() {
    }

    /**
     * Sets only videoId. commentId stays 0 and the text fields stay null until filled.
     */
    public VideoCommitBean(int videoId) {
        this.videoId = videoId;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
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
     * Used to show a like or unlike at once. likes and liked must be changed together.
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

    /**
     * Lets the reply count change after replies are loaded or added, with no refetch of the
     * comment.
     */
    public void setChildrenNum(int childrenNum) {
        this.childrenNum = childrenNum;
    }

    @Override
    public int getItemType() {
        // The MultiItemEntity item type tells the adapter which layout to use. Every instance
        // returns the same constant, so all comments share one view type, and other row kinds in
        // the same adapter need different values.
        return 1;
    }
}
