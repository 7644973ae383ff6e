/*
 * Serializable data holder for one collocation goods entry: id, name, image URL, two prices kept
 * as strings, two int counts and a buyable flag. It has only plain getters and setters with no
 * checks. Being Serializable, it can be put into intent extras or bundles.
 */
package com.app.shanjiang.goods.model;

import java.io.Serializable;

public class CollocationGoodsDetailBean implements Serializable {
  private  String goodsId;
  private  String goodsName;
  private  String imgUrl;
  private  String markupPrice;
  /**
   * Shown by CollocationGoodAdapter inside the money format string, with strike-through.
   */
  private  String crazyPrice;
  private  int  stocknum;
  private  int  buyupnum;
  /**
   * Sets the buy button's style in CollocationGoodAdapter and decides whether its clicks are
   * passed on.
   */
  private  boolean  isBuy;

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

  public String getImgUrl() {
    return imgUrl;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public String getMarkupPrice() {
    return markupPrice;
  }

  public void setMarkupPrice(String markupPrice) {
    this.markupPrice = markupPrice;
  }

  public String getCrazyPrice() {
    return crazyPrice;
  }

  public void setCrazyPrice(String crazyPrice) {
    this.crazyPrice = crazyPrice;
  }

  public int getStocknum() {
    return stocknum;
  }

  public void setStocknum(int stocknum) {
    this.stocknum = stocknum;
  }

  public int getBuyupnum() {
    return buyupnum;
  }

  public void setBuyupnum(int buyupnum) {
    this.buyupnum = buyupnum;
  }

  public boolean isBuy() {
    return isBuy;
  }

  public void setBuy(boolean buy) {
    isBuy = buy;
  }
}
