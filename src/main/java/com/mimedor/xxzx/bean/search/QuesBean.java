/*
 * Holds one question with its author, time, images and read count. The questionId and question
 * setters let callers fill or edit a question object locally. The rest is read-only. It is
 * Serializable, with images typed as the Serializable search.ImagesBean.
 */
package com.mimedor.xxzx.bean.search;

import java.io.Serializable;
import java.util.List;

/**
 * Question. Passed as an Intent extra.
 */
public class QuesBean implements Serializable {

    private int questionId;
    private String question;
    private int userId;
    private String userName;
    private String avatar;
    private String authType;
    private String createTime;
    private List<ImagesBean> images;
    /**
     * A long read count, so it does not overflow where an int would.
     */
    private long read;

    public int getQuestionId() {
        return questionId;
    }

    /**
     * The id and the question text are the only writable fields.
     */
    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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

    public long getRead() {
        return read;
    }
}
