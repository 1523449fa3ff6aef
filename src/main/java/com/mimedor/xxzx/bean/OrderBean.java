/*
 * Read-only enrolment record: the enrolment's id and name, the course's id, name and avatar, the
 * teacher, the start and end times, and a comment flag. Because it is Serializable, the whole
 * object can be put into an Intent and rebuilt on the other side.
 */
package com.mimedor.xxzx.bean;

import java.io.Serializable;

/**
 * Enrolment row (ins/myEnroll). Travels as an Intent extra, hence Serializable.
 */
public class OrderBean implements Serializable {

    /**
     * The numeric ids here are ints, while the times and the flag are Strings.
     */
    private int insId;
    private String insName;
    private int courseId;
    private String courseName;
    private String courseAvatar;
    private String teacherName;
    private String startTime;
    private String endTime;
    /**
     * A String flag; any check against it must compare text with equals.
     */
    private String commentFlag;

    public int getInsId() {
        return insId;
    }

    public String getInsName() {
        return insName;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseAvatar() {
        return courseAvatar;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCommentFlag() {
        return commentFlag;
    }
}
