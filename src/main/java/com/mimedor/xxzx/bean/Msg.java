/*
 * Holds one message's text and a type code, both fixed by the constructor since neither has a
 * setter, plus a settable MsgBean list and a boolean flag.
 */
package com.mimedor.xxzx.bean;

import com.mimedor.xxzx.bean.answer.MsgBean;

import java.util.List;

public class Msg {

    /**
     * The two type codes; the constructor accepts any int, not only these.
     */
    public static final int TYPE_RECEIVE = 0;
    public static final int TYPE_SEND = 1;
    private List<MsgBean> news;
    private String content;

    public Msg(String content, int type) {
        this.content = content;
        this.type = type;
    }

    private int type;

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    private boolean isMore = false;//控制更多

    public String getContent() {
        return content;
    }

    public List<MsgBean> getNews() {
        return news;
    }

    public void setNews(List<MsgBean> news) {
        this.news = news;
    }

    public int getType() {
        return type;
    }
}
