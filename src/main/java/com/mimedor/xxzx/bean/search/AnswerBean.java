package com.mimedor.xxzx.bean.search;

/**
 * Question row of the faq list, with its best answer and answer count.
 */
public class AnswerBean {

    private int questionId;
    private String question;
    private String answer;
    private String userName;
    private long count;

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getUserName() {
        return userName;
    }

    public long getCount() {
        return count;
    }
}
