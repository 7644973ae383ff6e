package com.app.shanjiang.user.model;

/** A row of the favourite goods list: a sale's title or one of its goods. */
public class FavoriteGoodsTransBean extends FavoriteGoodsBean {

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	// status 1: the goods is still on sale
	public boolean isSale() {
		return "1".equals(getStatus());
	}
}
