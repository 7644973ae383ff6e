/*
 * Serializable order-photo post with the goods name, comment, user, counts and score, time fields,
 * thumbnail and full picture arrays, and the related DataGoods.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataShowOrderItem implements Serializable {
	public String shId;
	public String goodsName;
	public String comment;
	public String userName;
	public int favNum;
	public int score;
	public int diffTime;
	public String time;
	public String color;
	public String skusize;
	public String status_text;
	public int praise;
	public String[] thumbs;
	public String[] pics;
	public DataGoods gs;
}
