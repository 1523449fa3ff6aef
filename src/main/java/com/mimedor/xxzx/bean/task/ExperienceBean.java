/*
 * Plain data holder for one experience level entry and the user values stored with it. Every field
 * is read and written only through its getter and setter. No method computes or checks anything,
 * so values such as nextExper compared with levelExper or userExper are exactly what the writer
 * stored.
 */
package com.mimedor.xxzx.bean.task;

public class ExperienceBean {

    private String createTime;
    private String updateTime;
    private int id;
    private int userId;
    private int userLevel;
    private int userExper;
    private int userStarcoin;
    private int signRemind;
    private String status;
    private String levelLabel;
    private int levelExper;
    /**
     * Integer rather than int, so unlike the other numeric fields it can hold null. Readers must
     * check it before unboxing, because assigning a null getNextExper() to an int throws
     * NullPointerException.
     */
    private Integer nextExper;
    private String content;
    private boolean nowLevel;

    /**
     * The only constructor with arguments sets levelLabel alone. The int fields therefore start at
     * 0, the strings and nextExper at null, and nowLevel at false until setters run. No
     * no-argument constructor exists.
     */
    public ExperienceBean(String levelLabel) {
        this.levelLabel = levelLabel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserExper() {
        return userExper;
    }

    public void setUserExper(int userExper) {
        this.userExper = userExper;
    }

    public int getUserStarcoin() {
        return userStarcoin;
    }

    public void setUserStarcoin(int userStarcoin) {
        this.userStarcoin = userStarcoin;
    }

    public int getSignRemind() {
        return signRemind;
    }

    public void setSignRemind(int signRemind) {
        this.signRemind = signRemind;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevelLabel() {
        return levelLabel;
    }

    public void setLevelLabel(String levelLabel) {
        this.levelLabel = levelLabel;
    }

    public int getLevelExper() {
        return levelExper;
    }

    public void setLevelExper(int levelExper) {
        this.levelExper = levelExper;
    }

    public Integer getNextExper() {
        return nextExper;
    }

    public void setNextExper(Integer nextExper) {
        this.nextExper = nextExper;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNowLevel() {
        return nowLevel;
    }

    public void setNowLevel(boolean nowLevel) {
        this.nowLevel = nowLevel;
    }
}
