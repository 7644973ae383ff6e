/*
 * Carries one page of a category listing: special items, the page number, the total and the next
 * page, plus optional top, hot, brand and crazy-buy blocks, each an inner class. The page counters
 * are ints here, while the next page value is a String.
 */
package com.app.shanjiang.model;

import java.util.List;

public class ClassifyByCateResponce extends BaseBean {

	/**
	 * Pins the serialization version id, so a change to the fields does not by itself change the
	 * id.
	 */
	private static final long serialVersionUID = 1L;
	private List<SpecialItems> data;
	private int nowpage;
	private int totals;
	private TopData top;
	private HotData hot;//热门专场
	/**
	 * This BrandData is the nested class below, which shadows the top-level model BrandData inside
	 * this class; it holds only a URL and a height.
	 */
	private BrandData brand;//品牌
	private CrazyBuyData crazyBuy;
	private String nextPage;//下一页

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public int getNowpage() {
		return nowpage;
	}

	public void setNowpage(int nowpage) {
		this.nowpage = nowpage;
	}

	public int getTotals() {
		return totals;
	}

	public void setTotals(int totals) {
		this.totals = totals;
	}

	public List<SpecialItems> getData() {
		return data;
	}

	public void setData(List<SpecialItems> data) {
		this.data = data;
	}

	public TopData getTop() {
		return top;
	}

	public void setTop(TopData top) {
		this.top = top;
	}

	public HotData getHot() {
		return hot;
	}

	public void setHot(HotData hot) {
		this.hot = hot;
	}

	public BrandData getBrand() {
		return brand;
	}

	public void setBrand(BrandData brand) {
		this.brand = brand;
	}

	public CrazyBuyData getCrazyBuy() {
		return crazyBuy;
	}

	public void setCrazyBuy(CrazyBuyData crazyBuy) {
		this.crazyBuy = crazyBuy;
	}

	/**
	 * The nested blocks are inner, non-static classes with public fields, so each one needs an
	 * enclosing ClassifyByCateResponce to be created directly.
	 */
	public class HotData {

		public String imgUrl;
		public int iconW;
		public int iconH;
		public int type;
		public String activeUrl;
		public String linkId;

	}
	public class BrandData {
		public String brandUrl;
		public int iconH;
	}
	public class CrazyBuyData {

		public String imgUrl;
		public int iconW;
		public int iconH;
		public int type;
		public String linkId;

	}

	/**
	 * One listing entry with an image, link id, type, sale time and point, title and active URL.
	 * viewType and flashDown are strings rather than booleans, so callers compare their text.
	 */
	public class SpecialItems {
		private String imgUrl;
		private String linkId;
		private int type;
		private String wh;
		private String saleTime;
		private String salePoint;
		private String title;
		private String activeUrl;
		private String viewType;//富文本或是图片
		private String flashDown;//是否闪购结束

		public String getViewType() {
			return viewType;
		}

		public void setViewType(String viewType) {
			this.viewType = viewType;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getLinkId() {
			return linkId;
		}

		public void setLinkId(String linkId) {
			this.linkId = linkId;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getActiveUrl() {
			return activeUrl;
		}

		public void setActiveUrl(String activeUrl) {
			this.activeUrl = activeUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getWh() {
			return wh;
		}

		public void setWh(String wh) {
			this.wh = wh;
		}

		public String getFlashDown() {
			return flashDown;
		}

		public void setFlashDown(String flashDown) {
			this.flashDown = flashDown;
		}

		public String getSalePoint() {
			return salePoint;
		}

		public void setSalePoint(String salePoint) {
			this.salePoint = salePoint;
		}

		public String getSaleTime() {
			return saleTime;
		}

		public void setSaleTime(String saleTime) {
			this.saleTime = saleTime;
		}


	
	}

	/**
	 * Header block with an icon URL and its height and width stored as ints.
	 */
	public class TopData {

		public String headIcon;
		public int iconH;
		public int iconW;

	}
}
