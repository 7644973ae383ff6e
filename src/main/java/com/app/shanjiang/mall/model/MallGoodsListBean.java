/*
 * Adds one page of MallGoodsInfoBean entries to BaseBean, plus two int counters, totals and
 * nextPage. Both counters start at 0 when unset, and the list is null until setGoodsList is
 * called.
 */
package com.app.shanjiang.mall.model;

import com.app.shanjiang.model.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MallGoodsListBean extends BaseBean implements Serializable {
    private int totals;
    private int nextPage;
    private List<MallGoodsInfoBean> goodsList;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getTotals() {
        return totals;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    public List<MallGoodsInfoBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<MallGoodsInfoBean> goodsList) {
        this.goodsList = goodsList;
    }
}
