/*
 * Reply for recently viewed goods: the BaseBean fields plus a list of HistoryInfo, which is null
 * if never set.
 */
package com.app.shanjiang.data;

import com.app.shanjiang.model.BaseBean;

import java.util.List;

/**
 * 最近浏览 (m=Goods&a=historyTrail)
 */
public class HistoryData extends BaseBean {
	private List<HistoryInfo> goods;

	public List<HistoryInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<HistoryInfo> goods) {
		this.goods = goods;
	}
}
