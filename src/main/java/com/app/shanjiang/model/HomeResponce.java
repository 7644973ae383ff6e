/*
 * Groups several static nested classes; the outer class declares no fields beyond what BaseBean
 * gives it. Templates holds a title, an int type and a list of ItemData. Each ItemData may carry a
 * list of SeckillData and one CountDownBean, so data nests from template to item to countdown or
 * seckill entries. SalesTitleBean and BrandBean stand beside these.
 */
package com.app.shanjiang.model;

import java.util.List;

public class HomeResponce extends BaseBean {

	public static class Templates {

		private String title;
		/**
		 * The field name's lowercase t prefix gives accessors gettType and settType. Primitive
		 * int, so it reads 0 when never set.
		 */
		private int tType;
		private List<ItemData> item;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int gettType() {
			return tType;
		}

		public void settType(int tType) {
			this.tType = tType;
		}

		public List<ItemData> getItem() {
			return item;
		}

		public void setItem(List<ItemData> item) {
			this.item = item;
		}
	}

	public static class ItemData {

		private String link;
		private String name;
		private String imgUrl;
		private String wh;
		private int type;
		/**
		 * Primitive long that reads 0 until set. No code here compares it with the SeckillData
		 * times, so any countdown math lies with callers.
		 */
		private long currentTime;
		/**
		 * Returned as the same list passed to the setter. It is null rather than empty when never
		 * set, so check before iterating.
		 */
		private List<SeckillData> seckills;
		private CountDownBean countDown;

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getWh() {
			return wh;
		}

		public void setWh(String wh) {
			this.wh = wh;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public long getCurrentTime() {
			return currentTime;
		}

		public void setCurrentTime(long currentTime) {
			this.currentTime = currentTime;
		}

		public List<SeckillData> getSeckills() {
			return seckills;
		}

		public void setSeckills(List<SeckillData> seckills) {
			this.seckills = seckills;
		}

		public CountDownBean getCountDown() {
			return countDown;
		}

		public void setCountDown(CountDownBean countDown) {
			this.countDown = countDown;
		}
	}

	public static class SeckillData {

		private String seckillTitle;
		/**
		 * Both time fields are longs that read 0 until set, and the class sets no ordering rule
		 * between time and endTime.
		 */
		private long time;
		private long endTime;

		public String getSeckillTitle() {
			return seckillTitle;
		}

		public void setSeckillTitle(String seckillTitle) {
			this.seckillTitle = seckillTitle;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public long getEndTime() {
			return endTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
	}

	public static class CountDownBean {

		/**
		 * A long here, whereas ForegroundItemBean.saleTime is a String, so values pass between the
		 * two only through conversion.
		 */
		private long saleTime;
		private String timeBg;
		private String timeFontColor;

		public long getSaleTime() {
			return saleTime;
		}

		public void setSaleTime(long saleTime) {
			this.saleTime = saleTime;
		}

		public String getTimeBg() {
			return timeBg;
		}

		public void setTimeBg(String timeBg) {
			this.timeBg = timeBg;
		}

		public String getTimeFontColor() {
			return timeFontColor;
		}

		public void setTimeFontColor(String timeFontColor) {
			this.timeFontColor = timeFontColor;
		}
	}

	/**
	 * Pairs an image string with a wh value, the same field name used on ItemData and
	 * ForegroundItemBean.
	 */
	public static class SalesTitleBean {

		private String saleImage;
		private String wh;

		public String getSaleImage() {
			return saleImage;
		}

		public void setSaleImage(String saleImage) {
			this.saleImage = saleImage;
		}

		public String getWh() {
			return wh;
		}

		public void setWh(String wh) {
			this.wh = wh;
		}
	}

	/**
	 * Same three fields as FavoriteBrandsBean.BrandItemBean minus its down flag. The two are
	 * distinct types, so neither can be assigned to the other.
	 */
	public static class BrandBean {

		private String brandId;
		private String brandName;
		private String imgUrl;

		public String getBrandId() {
			return brandId;
		}

		public void setBrandId(String brandId) {
			this.brandId = brandId;
		}

		public String getBrandName() {
			return brandName;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}
}
