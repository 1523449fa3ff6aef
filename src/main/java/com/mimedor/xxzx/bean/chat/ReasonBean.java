/*
 * Holds a report reason's name and a check flag. The flag starts false, and this class gives it no
 * setter.
 */
package com.mimedor.xxzx.bean.chat;

/**
 * Report reason.
 */
public class ReasonBean {

    private String name;
    private boolean check;

    public ReasonBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }
}
