/*
 * Holds one course record: its id, the id of its institution, and its name, description and avatar
 * text. Only the two ids have setters, so the three text fields keep the values the object was
 * created or deserialized with.
 */
package com.mimedor.xxzx.bean.organ;

import java.io.Serializable;

/**
 * Course of an institution. Passed as an Intent extra.
 */
public class CourseBean implements Serializable {

    /**
     * All fields are primitives or Strings, so Java serialization needs no other Serializable
     * type.
     */
    private int courseId;
    private int insId;
    private String courseName;
    private String courseDesc;
    private String courseAvatar;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getInsId() {
        return insId;
    }

    public void setInsId(int insId) {
        this.insId = insId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getCourseAvatar() {
        return courseAvatar;
    }
}
