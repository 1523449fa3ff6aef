/*
 * Holds one article for listing: id, title, summary, cover, link, author, creation time and read
 * count. Only the read count can be changed, through setReadCounts.
 */
package com.mimedor.xxzx.bean;

/**
 * Article row. createTime is "yyyy-MM-dd HH:mm:ss".
 */
public class NewsBean {

    /**
     * An int id, unlike the String ids of the message records.
     */
    private int articleId;
    private String title;
    private String articleDesc;
    private String cover;
    private String href;
    private String createBy;
    private String createTime;
    /**
     * A long counter with a setter, so the shown count can be raised locally, for example from 41
     * to 42 after a view, without a new fetch.
     */
    private long readCounts;

    public int getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getArticleDesc() {
        return articleDesc;
    }

    public String getCover() {
        return cover;
    }

    public String getHref() {
        return href;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getReadCounts() {
        return readCounts;
    }

    public void setReadCounts(long readCounts) {
        this.readCounts = readCounts;
    }
}
