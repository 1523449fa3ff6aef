/*
 * Holds one bookable time slot with its id, start and end text, teacher name and two string flags.
 * Unlike the other organ beans it does not implement Serializable, so it cannot be passed as a
 * Serializable Intent extra.
 */
package com.mimedor.xxzx.bean.organ;

/**
 * Bookable class time (ins/selectEnroll). isEnroll is "Y" when booked.
 */
public class OrganBookBean {

    private int enrollId;
    private String startTime;
    private String endTime;
    private String teacherName;
    /**
     * A flag string and not a boolean, so callers compare it against the literal text.
     */
    private String isEnroll;
    private String userFlag;

    public int getEnrollId() {
        return enrollId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getIsEnroll() {
        return isEnroll;
    }

    public String getUserFlag() {
        return userFlag;
    }
}
