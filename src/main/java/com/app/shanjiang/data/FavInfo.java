/*
 * Wraps the favourites list; getList returns the stored ArrayList itself, or null if it was never
 * set.
 */
package com.app.shanjiang.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏列表
 */
public class FavInfo implements Serializable {
	private ArrayList<FavData> list;

	public ArrayList<FavData> getList() {
		return list;
	}

	public void setList(ArrayList<FavData> list) {
		this.list = list;
	}
}
