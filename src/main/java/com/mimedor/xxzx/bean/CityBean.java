package com.mimedor.xxzx.bean;

/**
 * City choice of ButtomDialogView. type 1 means chosen, 0 not.
 */
public class CityBean {

    private String name;
    private int type;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
