/*
 * Read-only article record with the same fields as the article list record except the article id:
 * title, summary, cover, link, author, time and read count.
 */
package com.mimedor.xxzx.bean.answer;

/**
 * Article row sent by the robot chat.
 */
public class MsgBean {

    private String title;
    private String articleDesc;
    private String cover;
    /**
     * Without an article id, this link is the only field here that points to the article itself.
     */
    private String href;
    private String createBy;
    private String createTime;
    private long readCounts;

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
}
