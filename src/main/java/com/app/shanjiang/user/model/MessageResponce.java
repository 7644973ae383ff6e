/*
 * Carries a list of message-type entries, and the fastjson annotation binds the JSON key data to
 * the news field when parsing and writing.
 */
package com.app.shanjiang.user.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.app.shanjiang.model.BaseBean;

import java.util.List;

public class MessageResponce extends BaseBean {
    @JSONField(name = "data")
    private List<MessageTypeResponce> news;

    public List<MessageTypeResponce> getNews() {
        return news;
    }

    public void setNews(List<MessageTypeResponce> news) {
        this.news = news;
    }
}
