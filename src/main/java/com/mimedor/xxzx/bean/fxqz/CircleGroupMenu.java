/*
 * Serializable data holder for one group entry: sixteen fields of String, int or boolean type,
 * each with a getter and setter, plus two constructors and a toString that prints every field.
 * Setters store values unchanged and getters return them unchanged, with no checks. createTime and
 * updateTime are kept as Strings, so nothing here parses or compares them as times.
 */
package com.mimedor.xxzx.bean.fxqz;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization; every field is a
 * primitive or a String, and those serialize as they are.
 */
public class CircleGroupMenu implements Serializable {

    private String createBy;
    private String createTime;
    private String updateBy;
    private String updateTime;
    private int groupId;
    private int parentId;
    private String groupName;
    private String groupCover;
    private String groupDesc;
    private int ownerId;
    private int groupCount;
    /**
     * authFlag and status are Strings rather than booleans or enums, so any text is accepted.
     */
    private String authFlag;
    private String status;
    /**
     * joinFlag and isChoosePush are booleans that read false until set.
     */
    private boolean joinFlag;
    private String groupBg;

    /**
     * Under JavaBeans naming, isChoosePush() and setChoosePush form a property named choosePush,
     * not isChoosePush.
     */
    private boolean isChoosePush;

    /**
     * Sets only groupName; ids and counts stay 0, booleans stay false and the other Strings stay
     * null.
     */
    public CircleGroupMenu(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Leaves every field at its default: 0 for ints, false for booleans, null for Strings.
     */
    public CircleGroupMenu() {

    }

    @Override
    public String toString() {
        return "CircleGroupMenu{" +
                "createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", groupId=" + groupId +
                ", parentId=" + parentId +
                ", groupName='" + groupName + '\'' +
                ", groupCover='" + groupCover + '\'' +
                ", groupDesc='" + groupDesc + '\'' +
                ", ownerId=" + ownerId +
                ", groupCount=" + groupCount +
                ", authFlag='" + authFlag + '\'' +
                ", status='" + status + '\'' +
                ", joinFlag=" + joinFlag +
                ", groupBg='" + groupBg + '\'' +
                ", isChoosePush=" + isChoosePush +
                '}';
    }

    public boolean isChoosePush() {
        return isChoosePush;
    }

    public void setChoosePush(boolean choosePush) {
        isChoosePush = choosePush;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCover() {
        return groupCover;
    }

    public void setGroupCover(String groupCover) {
        this.groupCover = groupCover;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public String getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isJoinFlag() {
        return joinFlag;
    }

    public void setJoinFlag(boolean joinFlag) {
        this.joinFlag = joinFlag;
    }

    public String getGroupBg() {
        return groupBg;
    }

    public void setGroupBg(String groupBg) {
        this.groupBg = groupBg;
    }
}
