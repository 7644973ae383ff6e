/*
 * Adds a list of KeywordBean entries to BaseBean; the list reference is stored and returned as
 * given, and is null until setKeywords is called.
 */
package com.app.shanjiang.mall.model;

import com.app.shanjiang.model.BaseBean;

import java.util.List;

/**
 * 
 * 搜索关键字返回数据实体
 *
 */
public class KeywordListBean extends BaseBean {

    private List<KeywordBean> keywords;

    public List<KeywordBean> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<KeywordBean> keywords) {
        this.keywords = keywords;
    }
    
    

}
