/*
 * One entry of a user's question and answer list. The same class holds both kinds, and
 * questionOrAnswer tells which one a row is. It carries the question and answer ids and texts, the
 * author's details and remark, the time, the images, the read and comment counts, and the like
 * data. Only likes and liked have setters.
 */
package com.mimedor.xxzx.bean.answer;

import com.mimedor.xxzx.bean.search.ImagesBean;
import java.util.List;

/**
 * A question (questionOrAnswer 0) or answer (1) of a user profile.
 */
public class UserAnswerBean {

    /**
     * Every row has fields for both a question and an answer, so this value must be checked before
     * choosing which text and id to show.
     */
    private int questionOrAnswer;
    private int contentId;
    private int questionId;
    private String question;
    private int answerId;
    private String answer;
    private int userId;
    private String userName;
    private String avatar;
    private String remark;
    private String authType;
    private String createTime;
    private List<ImagesBean> images;
    /**
     * The read count is a long, while the comment and like counts are ints.
     */
    private long read;
    private int commentCounts;
    /**
     * likes and liked have separate setters, so a like toggle must update both, for example likes
     * 3 → 4 together with liked true.
     */
    private int likes;
    private boolean liked;

    public int getQuestionOrAnswer() {
        return questionOrAnswer;
    }

    /** The question's or answer's id in the circle contents' id space. */
    public int getContentId() {
        return contentId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public int getAnswerId() {
        return answerId;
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

    public String getRemark() {
        return remark;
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

    public long getRead() {
        return read;
    }

    public int getCommentCounts() {
        return commentCounts;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
