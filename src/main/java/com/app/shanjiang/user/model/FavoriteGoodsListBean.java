/*
 * Wraps one page of favorite goods together with the next page number, which is stored as text.
 */
package com.app.shanjiang.user.model;

import com.app.shanjiang.model.BaseBean;

import java.util.List;

public class FavoriteGoodsListBean extends BaseBean {

    private List<FavoriteGoodsBean> data;

    private String nextPage;

    public int getNextPage() {
        // A null or empty nextPage reads as 0, "3" gives 3, and any other non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        return nextPage == null || "".equals(nextPage) ? 0 : Integer.parseInt(nextPage);
    }

    public List<FavoriteGoodsBean> getData() {
        return data;
    }

    public void setData(List<FavoriteGoodsBean> data) {
        this.data = data;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }
}
