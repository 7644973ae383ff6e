/*
 * Holds one goods record as plain mutable fields, each reached through a matching getter and
 * setter with no validation, conversion or side effects, so whatever a caller or mapper stores is
 * returned unchanged. Prices and several count-like values such as viewnum and surplus are kept as
 * text. goodsNum, specId, stocknum, buyupnum, buydownnum and isSale are int, and goodsAmount is
 * float. Fields left unset keep Java defaults: null for strings, 0 for numbers and false for
 * booleans. No call order is required, since fields can be set and read in any sequence.
 */
package com.app.shanjiang.model;

public class GoodsData {
    private String goodsId;
    private String activityId;
    private String goodsName;
    /**
     * goodsNum and stocknum are separate ints, so setting one never changes the other; any
     * relation between them is left to callers.
     */
    private int goodsNum;
    private int specId;
    private String skusize;
    private String color;
    private String saletype;
    private String img120url;
    private String img320url;
    private String img640url;
    /**
     * crazyPrice and shopPrice are strings, so comparing or adding them needs parsing first;
     * comparing the raw text goes character by character and puts "9.9" after "10".
     */
    private String crazyPrice;
    private int stocknum;
    /**
     * goodsAmount is a float, so decimal amounts are stored approximately; 0.1f is held as about
     * 0.100000001, and sums of many such values can drift in the last digits.
     */
    private float goodsAmount;
    /**
     * buyupnum and buydownnum read 0 when never set, and nothing here ties them to each other or
     * to stocknum.
     */
    private int buyupnum;
    private int buydownnum;
    private String shopPrice;
    /**
     * openTime, closeTime, startTime and endTime are opaque strings with no format check, so
     * parsing and comparing them is up to the caller.
     */
    private String openTime;
    private String closeTime;
    private String activitycontent;
    private String viewnum;
    private String surplus;
    private String label;
    private String startTime;
    private String endTime;
    private String breakageText;
    private String breakageImg;
    private String breakageTitle;
    /**
     * isSale is an int rather than a boolean, and the class gives particular values no meaning; it
     * starts at 0.
     */
    private int isSale;
    /**
     * collocation is public, so code may read or write it directly as well as through
     * isCollocation and setCollocation; both routes touch the same field.
     */
    public boolean collocation;

    public int getIsSale() {
        return isSale;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public String getSkusize() {
        return skusize;
    }

    public void setSkusize(String skusize) {
        this.skusize = skusize;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSaletype() {
        return saletype;
    }

    public void setSaletype(String saletype) {
        this.saletype = saletype;
    }

    public String getImg120url() {
        return img120url;
    }

    public void setImg120url(String img120url) {
        this.img120url = img120url;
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

    public float getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(float goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public int getBuyupnum() {
        return buyupnum;
    }

    public void setBuyupnum(int buyupnum) {
        this.buyupnum = buyupnum;
    }

    public int getBuydownnum() {
        return buydownnum;
    }

    public void setBuydownnum(int buydownnum) {
        this.buydownnum = buydownnum;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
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

    public String getActivitycontent() {
        return activitycontent;
    }

    public void setActivitycontent(String activitycontent) {
        this.activitycontent = activitycontent;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    /**
     * apply and cause default to false and null, and nothing links setting one to the other.
     */
    private boolean apply;
    private String cause;

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    /**
     * discountInfo is free text stored as given; null means it was never set.
     */
    private String discountInfo;

    public String getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public boolean isCollocation() {
        return collocation;
    }

    public void setCollocation(boolean collocation) {
        this.collocation = collocation;
    }
}
