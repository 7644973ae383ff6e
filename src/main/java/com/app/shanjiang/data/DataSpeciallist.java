/*
 * Serializable special-section entry with titles, images, links, share text and sale timing, plus
 * its HomeGoodsBean list. emptyGoods and hideView are booleans that stay false unless set.
 */
package com.app.shanjiang.data;

import com.app.shanjiang.model.HomeGoodsBean;

import java.io.Serializable;
import java.util.List;

public class DataSpeciallist implements Serializable {
	public int type;
	public String viewType;
	public String spId;
	public String spTitle;
	public String title;
	public String wh;
	public String imgUrl;
	public String topImg;
	public String cornerIcon;
	public String activeUrl;
	public String linkId;
	public String share_title;
	public String share_content;
	public String flashDown;
	public String salePoint;
	public String saleTime;
	public List<HomeGoodsBean> goods;
	public boolean emptyGoods;
	public boolean hideView;
}
