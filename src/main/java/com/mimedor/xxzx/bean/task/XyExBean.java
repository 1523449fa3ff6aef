package com.mimedor.xxzx.bean.task;

/**
 * Experience log row (task/experienceList). score and experience may be null.
 */
public class XyExBean {

    private String content;
    private String createTime;
    private Integer experience;
    private Integer score;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getExperience() {
        return experience;
    }

    public Integer getScore() {
        return score;
    }
}
