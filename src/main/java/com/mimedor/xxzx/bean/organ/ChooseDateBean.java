/*
 * One day the user can pick when booking. It stores the date value together with a weekday and a
 * date label for display, and a check flag that starts false.
 */
package com.mimedor.xxzx.bean.organ;

/**
 * A selectable day of OrganBookActivity. date is sent as "time".
 */
public class ChooseDateBean {

    private String date;
    private String courseWeek;
    private String courseDate;
    /**
     * Changed through setCheck when the user picks a day, so the picked day can be drawn as
     * selected.
     */
    private boolean check;

    public ChooseDateBean(String date, String courseWeek, String courseDate) {
        this.date = date;
        this.courseWeek = courseWeek;
        this.courseDate = courseDate;
    }

    public String getDate() {
        return date;
    }

    public String getCourseWeek() {
        return courseWeek;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
