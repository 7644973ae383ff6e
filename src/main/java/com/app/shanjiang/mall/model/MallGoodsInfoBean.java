/*
 * Describes one goods item: name, id, labels, image and several prices kept as strings, plus an
 * int stock count. Three derived flags read these fields instead of stored state. isFlash checks
 * saleType, while isSaleOver and isLowStock split stocknum into sold-out, low and normal ranges.
 * No price string is parsed; each passes through exactly as set.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;

public class MallGoodsInfoBean implements Serializable {
    private String goodsName;
    private String goodsId;
    private String iconLabel;
    private String label;
    private String discount;
    private String saleType;
    private String imgUrl;
    private String crazyPrice;
    private String shopPrice;
    private String flashPrice;
    private String subtractPrice;
    private String saleNum;
    private int stocknum;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getIconLabel() {
        return iconLabel;
    }

    public void setIconLabel(String iconLabel) {
        this.iconLabel = iconLabel;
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

    /**
     * The constant comes first in the comparison, so a null saleType gives false. Only the exact
     * string "3" gives true; " 3" or "03" do not.
     */
    public boolean isFlash() {
        return "3".equals(saleType);
    }
    
    /**
     * Zero and negative counts both read as sold out, so a stock of -2 gives the same answer as 0.
     */
    public boolean isSaleOver() {
        return getStocknum() <= 0;
    }
    
    /**
     * True only for 1 through 9: 9 gives true, 10 gives false, and 0 gives false because
     * isSaleOver covers it. The two flags are never both true.
     */
    public boolean isLowStock() {
        return getStocknum() > 0 && getStocknum() < 10;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCrazyPrice() {
        return crazyPrice;
    }

    public void setCrazyPrice(String crazyPrice) {
        this.crazyPrice = crazyPrice;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getSubtractPrice() {
        return subtractPrice;
    }

    public void setSubtractPrice(String subtractPrice) {
        this.subtractPrice = subtractPrice;
    }

    public String getFlashPrice() {
        return flashPrice;
    }

    public void setFlashPrice(String flashPrice) {
        this.flashPrice = flashPrice;
    }

    public int getStocknum() {
        return stocknum;
    }

    public void setStocknum(int stocknum) {
        this.stocknum = stocknum;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }
}
