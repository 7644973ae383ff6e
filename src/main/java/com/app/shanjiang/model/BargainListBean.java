/*
 * Wraps the list of BargainBean goods from a response; the list reference is stored and returned
 * as is.
 */
package com.app.shanjiang.model;

import java.util.List;

public class BargainListBean extends BaseBean {
    private List<BargainBean> goods;

    public List<BargainBean> getGoods() {
        return goods;
    }

    public void setGoods(List<BargainBean> goods) {
        this.goods = goods;
    }
}
