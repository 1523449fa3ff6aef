/*
 * Carries one hot search word, read through getContent.
 */
package com.mimedor.xxzx.bean;

/**
 * Hot search word.
 */
public class SearchHotBean {

    private String content;

    public String getContent() {
        return content;
    }
}
