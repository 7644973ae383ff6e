/*
 * Holds a parsed response, extending BaseBean, whose items field carries the list of compensation
 * messages; items stays null until set.
 */
package com.app.shanjiang.user.model;

import com.app.shanjiang.model.BaseBean;

import java.util.List;

public class CompensateMessageListBean extends BaseBean {
    private List<CompensateMessageBean> items;
    public List<CompensateMessageBean> getItems() {
        return items;
    }

    public void setItems(List<CompensateMessageBean> items) {
        this.items = items;
    }
}
