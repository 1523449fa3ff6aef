package com.mimedor.xxzx.bean.search;

/**
 * One group of the combined search: type is video, ins, user, article or faqs.
 */
public class CompreBean {

    private String type;
    private Object rows;

    public String getType() {
        return type;
    }

    public Object getRows() {
        return rows;
    }
}
