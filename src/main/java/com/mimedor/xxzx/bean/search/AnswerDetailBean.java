/*
 * Holds one answer to a question: author details, time, attached images, like count and flag, and
 * comment count. Only likes and liked have setters, which lets a screen reflect a like or unlike
 * on the same object. It is Serializable, and its images use search.ImagesBean, which is
 * Serializable too.
 */
package com.mimedor.xxzx.bean.search;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to a question. Passed as an Intent extra.
 */
public class AnswerDetailBean implements Serializable {

    private int answerId;
    private int questionId;
    private String answer;
    private int userId;
    private String userName;
    private String avatar;
    private String authType;
    private String createTime;
    /**
     * Elements are search.ImagesBean from this package, not the nested QuanBean.ImagesBean.
     */
    private List<ImagesBean> images;
    private int likes;
    private boolean liked;
    private int commentCounts;

    public int getAnswerId() {
        return answerId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getAnswer() {
        return answer;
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

    public List<ImagesBean> getImages() {
        return images;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * likes and liked are changed separately. A caller toggling a like must set both to keep them
     * in step.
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

    /**
     * There is no setter, so the comment count does not change locally after a new comment is
     * posted.
     */
    public int getCommentCounts() {
        return commentCounts;
    }
}
