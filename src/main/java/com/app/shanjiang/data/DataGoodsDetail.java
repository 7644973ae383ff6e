/*
 * Serializable goods-detail record holding images, stock and favourite counts, open, close and
 * limit times as longs, contact phones, promotions, coupons, and collocation goods with their
 * specs. The coupons field is an ArrayList of EventCouponBean, the element type that
 * BottomDialog's coupon dialogs take. It has no logic; the nested PhoneDetail and PromotionDetail
 * classes group the phone and promotion fields.
 */
package com.app.shanjiang.data;

import com.app.shanjiang.goods.model.CollocationGoodsDetailBean;
import com.app.shanjiang.model.EventCouponBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DataGoodsDetail implements Serializable {
	public String gsId;
	public String supplierName;
	public String goodsUrl;
	public String html;
	public int fav_id;
	public int isfav;
	public int favCount;
	public int gsStockNum;
	public int baseMarketNum;
	public String[] imgUrl;
	public String[] gsTit;
	public PhoneDetail phones;
	public int is_bask;
	public int state;
	public int isWap;
	public String cwap;
	public long gsOpenTime;
	public long gsCloseTime;
	public long currentTime;
	public String sizeTableUrl;
	public String customerPhone;
	public String introduceDec;
	public String subtractHint;
	public String subtractPrice;
	public long limitStartTime;
	public long limitEndTime;
	public String videourl;
	public int isShare;
	public int isSelectSpec;
	public String btnIcon;
	public int btnShow;
	public String activityUrl;
	public PromotionDetail[] promotions;
	public ArrayList<EventCouponBean> coupons;
	public ArrayList<CollocationGoodsDetailBean> collocationGoods;
	/** 搭配购商品规格 */
	public DataGoodsNorms[] normses;
	/** 主商品规格 */
	public DataGoodsNorms[] mainNormses;
	public String goodsPrice;
	public DataGoodsDetailAttr[] dgdAtt;
	public DataGoodsDetailRec[] dgdRec;

	/**
	 * Non-static inner class, so each instance belongs to an enclosing DataGoodsDetail, and Java
	 * serialization writes that outer object along with it.
	 */
	public class PhoneDetail implements Serializable {
		public String preSalePhone;
		public String preLabel;
		public String afterSalePhone;
		public String afterLabel;
	}

	public class PromotionDetail implements Serializable {
		public String promotionLabel;
		public String promotionInfo;
		public String promotionLink;
		public int type;
	}
}
