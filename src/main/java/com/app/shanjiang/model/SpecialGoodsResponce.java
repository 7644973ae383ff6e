/*
 * Reply for one special sale page: page-level texts, int counters, two flags and three long times,
 * plus a coupon list and two lists of GoodData goods items (recommends and data). GoodData is a
 * nested Serializable record holding goods names, labels, several prices, stock and view counts as
 * text, its own open and close times as strings, image strings and an album list. Nothing is
 * computed: setters store values and list references as given, and unset fields stay null, 0 or
 * false.
 */
package com.app.shanjiang.model;

import java.io.Serializable;
import java.util.List;

public class SpecialGoodsResponce extends BaseBean {

	/**
	 * Page id; GoodData has its own specialId, and nothing here checks that the two match.
	 */
	private String specialId;
	private String brandId;
	private String title;
	private String topImg;
	private String brandIcon;
	private String tagline;
	private String salePoint;
	private String flashLabel;
	/**
	 * shareTitle and shareContent are stored exactly as given and are null when absent.
	 */
	private String shareTitle;
	private String shareContent;
	private String vis;
	/**
	 * Spelled saletype here but saleType in GoodData, so the accessors differ too: getSaletype
	 * here, getSaleType there.
	 */
	private int saletype;
	/**
	 * remind, totals, likeNum and maxNum are plain ints that read 0 when never set.
	 */
	private int remind;
	private int totals;
	private int likeNum;
	private int maxNum;
	/**
	 * like and follow read false when never set.
	 */
	private boolean like;
	private boolean follow;
	/**
	 * The three times here are longs, unlike the String times in GoodData, so they can be
	 * subtracted directly. For example, openTime 1000 and currentTime 400 differ by 600 of
	 * whatever unit the server uses; nothing here fixes that unit.
	 */
	private long currentTime;
	private long openTime;
	private long closeTime;
	/**
	 * The setters for the three lists store the reference they are given and the getters return
	 * that same list, so edits through either side are shared. An unset list is null, not empty.
	 */
	private List<SpecialCouponBean> coupons;
	private List<GoodData> recommends;
	private List<GoodData> data;

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopImg() {
		return topImg;
	}

	public void setTopImg(String topImg) {
		this.topImg = topImg;
	}

	public String getBrandIcon() {
		return brandIcon;
	}

	public void setBrandIcon(String brandIcon) {
		this.brandIcon = brandIcon;
	}

	public String getTagline() {
		return tagline;
	}

	public void setTagline(String tagline) {
		this.tagline = tagline;
	}

	public String getSalePoint() {
		return salePoint;
	}

	public void setSalePoint(String salePoint) {
		this.salePoint = salePoint;
	}

	public String getFlashLabel() {
		return flashLabel;
	}

	public void setFlashLabel(String flashLabel) {
		this.flashLabel = flashLabel;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getVis() {
		return vis;
	}

	public void setVis(String vis) {
		this.vis = vis;
	}

	public int getSaletype() {
		return saletype;
	}

	public void setSaletype(int saletype) {
		this.saletype = saletype;
	}

	public int getRemind() {
		return remind;
	}

	public void setRemind(int remind) {
		this.remind = remind;
	}

	public int getTotals() {
		return totals;
	}

	public void setTotals(int totals) {
		this.totals = totals;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public long getOpenTime() {
		return openTime;
	}

	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	public long getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(long closeTime) {
		this.closeTime = closeTime;
	}

	public List<SpecialCouponBean> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<SpecialCouponBean> coupons) {
		this.coupons = coupons;
	}

	public List<GoodData> getRecommends() {
		return recommends;
	}

	public void setRecommends(List<GoodData> recommends) {
		this.recommends = recommends;
	}

	public List<GoodData> getData() {
		return data;
	}

	public void setData(List<GoodData> data) {
		this.data = data;
	}

	/**
	 * One goods entry, the element type of recommends and data; Serializable, with accessors only.
	 */
	public static class GoodData implements Serializable {

		private String goodsId;
		/**
		 * goodsName and name are separate fields; neither is filled from the other.
		 */
		private String goodsName;
		private String name;
		private String specialId;
		private String label;
		private String discount;
		private String discountInfo;
		private String iconLabel;
		/**
		 * The four prices are text, so any arithmetic or comparison needs parsing first. An absent
		 * price is null, not zero.
		 */
		private String flashPrice;
		private String subtractPrice;
		private String shopPrice;
		private String crazyPrice;
		private int saleType;
		private int type;
		/**
		 * viewnum, surplus and stocknum look like counts but are Strings, so numeric use needs
		 * parsing and null checks.
		 */
		private String viewnum;
		private String surplus;
		private String stocknum;
		private String activitycontent;
		/**
		 * These times are Strings, not the longs of the outer class, so they cannot be compared
		 * with its currentTime without conversion.
		 */
		private String openTime;
		private String closeTime;
		/**
		 * Three image strings are stored side by side; choosing which one to show is left to the
		 * caller.
		 */
		private String imgUrl;
		private String img320url;
		private String img640url;
		/**
		 * breakageText, breakageImg and breakageTitle are set and read independently.
		 */
		private String breakageText;
		private String breakageImg;
		private String breakageTitle;
		/**
		 * Holds AlbumData items by reference; the list is null until set.
		 */
		private List<AlbumData> album;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSpecialId() {
			return specialId;
		}

		public void setSpecialId(String specialId) {
			this.specialId = specialId;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getDiscountInfo() {
			return discountInfo;
		}

		public void setDiscountInfo(String discountInfo) {
			this.discountInfo = discountInfo;
		}

		public String getIconLabel() {
			return iconLabel;
		}

		public void setIconLabel(String iconLabel) {
			this.iconLabel = iconLabel;
		}

		public String getFlashPrice() {
			return flashPrice;
		}

		public void setFlashPrice(String flashPrice) {
			this.flashPrice = flashPrice;
		}

		public String getSubtractPrice() {
			return subtractPrice;
		}

		public void setSubtractPrice(String subtractPrice) {
			this.subtractPrice = subtractPrice;
		}

		public String getShopPrice() {
			return shopPrice;
		}

		public void setShopPrice(String shopPrice) {
			this.shopPrice = shopPrice;
		}

		public String getCrazyPrice() {
			return crazyPrice;
		}

		public void setCrazyPrice(String crazyPrice) {
			this.crazyPrice = crazyPrice;
		}

		public int getSaleType() {
			return saleType;
		}

		public void setSaleType(int saleType) {
			this.saleType = saleType;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getViewnum() {
			return viewnum;
		}

		public void setViewnum(String viewnum) {
			this.viewnum = viewnum;
		}

		public String getSurplus() {
			return surplus;
		}

		public void setSurplus(String surplus) {
			this.surplus = surplus;
		}

		public String getStocknum() {
			return stocknum;
		}

		public void setStocknum(String stocknum) {
			this.stocknum = stocknum;
		}

		public String getActivitycontent() {
			return activitycontent;
		}

		public void setActivitycontent(String activitycontent) {
			this.activitycontent = activitycontent;
		}

		public String getOpenTime() {
			return openTime;
		}

		public void setOpenTime(String openTime) {
			this.openTime = openTime;
		}

		public String getCloseTime() {
			return closeTime;
		}

		public void setCloseTime(String closeTime) {
			this.closeTime = closeTime;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getImg320url() {
			return img320url;
		}

		public void setImg320url(String img320url) {
			this.img320url = img320url;
		}

		public String getImg640url() {
			return img640url;
		}

		public void setImg640url(String img640url) {
			this.img640url = img640url;
		}

		public String getBreakageText() {
			return breakageText;
		}

		public void setBreakageText(String breakageText) {
			this.breakageText = breakageText;
		}

		public String getBreakageImg() {
			return breakageImg;
		}

		public void setBreakageImg(String breakageImg) {
			this.breakageImg = breakageImg;
		}

		public String getBreakageTitle() {
			return breakageTitle;
		}

		public void setBreakageTitle(String breakageTitle) {
			this.breakageTitle = breakageTitle;
		}

		public List<AlbumData> getAlbum() {
			return album;
		}

		public void setAlbum(List<AlbumData> album) {
			this.album = album;
		}
	}
}
