/*
 * Serializable recommendation entry with an int special id, a title and an image URL.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataGoodsDetailRec implements Serializable {
	public int specialId;
	public String title;
	public String imgurl;
}
