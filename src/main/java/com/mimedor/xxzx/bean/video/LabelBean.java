package com.mimedor.xxzx.bean.video;

/**
 * Profile label: key is the label kind, name its value.
 */
public class LabelBean {

    private String key;
    private String name;

    public LabelBean(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
