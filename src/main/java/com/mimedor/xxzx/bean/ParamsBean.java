package com.mimedor.xxzx.bean;

import java.io.Serializable;

/**
 * Dictionary entry from configuration/global (roles, labels, depts). check is local.
 * Serializable because AppUtil.depCopy copies lists of it.
 */
public class ParamsBean implements Serializable {

    private String key;
    private String label;
    private boolean check;

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
