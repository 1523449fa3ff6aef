/*
 * Read-only view of one answer together with its question. It carries the author's id, name,
 * avatar and auth type, the time, the attached images, the like count and liked state, a comment
 * count and a list of comments. None of the fields has a setter.
 */
package com.mimedor.xxzx.bean.answer;

import com.mimedor.xxzx.bean.search.ImagesBean;
import java.util.List;

/**
 * An answer with its question and first comments (faqs answer detail).
 */
public class AnswerReplyBean {

    private int answerId;
    private String answer;
    private int questionId;
    private String question;
    private int userId;
    private String userName;
    private String avatar;
    private String authType;
    private String createTime;
    /**
     * The images may be absent, so callers should allow for a null or empty list before showing
     * them.
     */
    private List<ImagesBean> images;
    private int likes;
    /**
     * There is no setter for liked or likes, so this object cannot record a local like change.
     */
    private boolean liked;
    /**
     * A separate number from commentList's size, so it can report more comments than the list
     * holds.
     */
    private int commentCounts;
    private List<CommentBean> commentList;

    public int getAnswerId() {
        return answerId;
    }

    public String getAnswer() {
        return answer;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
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

    public boolean isLiked() {
        return liked;
    }

    public int getCommentCounts() {
        return commentCounts;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }
}
