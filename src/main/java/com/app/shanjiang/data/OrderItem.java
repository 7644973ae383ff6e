/*
 * Serializable cart entry. specId, colorIndex and sizeIndex start at -1 to mean nothing chosen,
 * and isSele starts true, so a new entry counts as checked.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

/**
 * 购物车中的一项商品
 */
public class OrderItem implements Serializable {
	public String gsId;
	/** 规格id, -1 为未选规格 */
	public int specId = -1;
	public int num;
	public String gsImgSmallUrl;
	public String color;
	public String size;
	/** 规格对话框中选中的颜色/尺码位置 */
	public int colorIndex = -1;
	public int sizeIndex = -1;
	/** 规格对话框中各颜色/尺码按钮的状态 */
	public int[] cl_colors;
	public int[] cl_sizes;
	/** 购物车中是否勾选 */
	public boolean isSele = true;
}
