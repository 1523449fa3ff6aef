/*
 * Holds a teacher's name, description and avatar address. It is read-only and not Serializable.
 */
package com.mimedor.xxzx.bean.organ;

/**
 * Teacher of an institution.
 */
public class TeacherBean {

    private String teacherName;
    private String teacherDesc;
    private String avatar;

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public String getAvatar() {
        return avatar;
    }
}
