/*
 * Serializable goods record with public fields only and no logic. Prices come in two forms:
 * gsHighPrice and gsLowPrice are floats, while flashPrice, cutPrice, subtractPrice and the bargain
 * prices are strings, so any arithmetic on the latter needs parsing first. Counts such as
 * gsBuyNum, gsSurplusNum and gsStockNum are ints, and gsOpenTime and gsCloseTime are longs.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataGoods implements Serializable {
	public String gsId;
	public String gsName;
	public String gsDiscount;
	/** 原价 */
	public float gsHighPrice;
	/** 现价 */
	public float gsLowPrice;
	public int gsSaleType;
	public int gsDisplayType;
	public int gsBuyNum;
	public int gsSurplusNum;
	public int gsStockNum;
	public int baseMarketNum;
	public String gsBuyDesc;
	public long gsOpenTime;
	public long gsCloseTime;
	public String gsTopImgUrl;
	public String gsImgUrl;
	public String gsImgUrl2;
	public String gsImgSmallUrl;
	public String gsActiveUrl;
	public String gsBreakText;
	public String gsBreakImg;
	public String gsBreakTit;
	public String[] topImgUrl;
	public String gifurl;
	public String coverurl;
	public long staffId;
	public long groupId;
	public String kfShow;
	public String kfIcon;
	public String shopId;
	public String iconLabel;
	public String saleLabel;
	public String specId;
	public int num;
	public String flashPrice;
	public String cutPrice;
	public String subtractPrice;
	public String discountInfo;
	public String salePoint;
	public String specialNote;
	public String payurl;
	public String payImage;
	public String payWH;
	public String share_title;
	public String share_content;
	public String shareUrl;
	/** 代付链接 */
	public String proxyPayUrl;
	/** 搜索关键字, 用于高亮商品名 */
	public String key;
	/** 砍价 */
	public boolean bargain;
	public String bargainText;
	public String reducePrice;
	public String bargainPrice;
	public String bargainNum;
	public String bargainUrl;
	public boolean agreement;
	/**
	 * Fields starting with c form a second bargain group; cBargainSpecId and cBargainGoodsNum are
	 * ints, unlike the string fields next to them.
	 */
	public String cBargainNum;
	public String cBargainText;
	public String cBargainPrice;
	public int cBargainSpecId;
	public int cBargainGoodsNum;
}
