/*
 * Carries a cart summary response: counts of unpaid orders and goods, item number, total, goods
 * and flash prices, a coupon amount kept as a string, and lists of promotions and specials.
 * getCutPrice is the only derived value, and it turns the coupon string into a float.
 */
package com.app.shanjiang.model;

import com.app.shanjiang.util.StringUtils;

import java.util.List;

public class CartItemResponce extends BaseBean{

	
	/**
	 * Stays 0 when never set, like the other primitive fields, whereas the strings, the array and
	 * the lists stay null.
	 */
	private int nopayCount;

	private int num;
	private double totalPrice;
	private int isSale;
	private boolean invoice;
	
    private double goodsPrice;
    private double flashPrice;
    private String couponPrice;
    private int nopayGoodsNum;
    private String payTime;
    private String[] shareData;
	private List<DataPromotion> activitys;
	
	private List<CartSpecilal> specials;
	
    
    public int getIsSale() {
		return isSale;
	}

	public void setIsSale(int isSale) {
		this.isSale = isSale;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

public double getGoodsPrice() {
	return goodsPrice;
}

  public void setGoodsPrice(double goodsPrice) {
	  this.goodsPrice = goodsPrice;
  }

public double getFlashPrice() {
	return flashPrice;
}

  public void setFlashPrice(double flashPrice) {
	  this.flashPrice = flashPrice;
  }
	
	// couponPrice as a float, 0 when empty
	public float getCutPrice() {
		// Reads through getCouponPrice, so an override of that getter changes this result too. For
		// example, "12.5" gives 12.5f, while text that is not a number makes Float.parseFloat
		// throw NumberFormatException.
		return StringUtils.isEmpty(getCouponPrice()) ? 0 : Float.parseFloat(getCouponPrice());
	}
	
	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}
	
    /**
     * Stored as a double here, so a fractional total such as 99.9 is kept, whereas CartBean holds
     * its total as an int.
     */
    public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}


	public int getNopayCount() {
		return nopayCount;
	}

	public void setNopayCount(int nopayCount) {
		this.nopayCount = nopayCount;
	}

	public int getNopayGoodsNum() {
		return nopayGoodsNum;
	}

	public void setNopayGoodsNum(int nopayGoodsNum) {
		this.nopayGoodsNum = nopayGoodsNum;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public boolean isInvoice() {
		return invoice;
	}

	public void setInvoice(boolean invoice) {
		this.invoice = invoice;
	}

	public String[] getShareData() {
		return shareData;
	}

	public void setShareData(String[] shareData) {
		this.shareData = shareData;
	}

	public List<DataPromotion> getActivitys() {
		return activitys;
	}

	public void setActivitys(List<DataPromotion> activitys) {
		this.activitys = activitys;
	}
	

	public List<CartSpecilal> getSpecials() {
		return specials;
	}

	public void setSpecials(List<CartSpecilal> specials) {
		this.specials = specials;
	}
	
}
