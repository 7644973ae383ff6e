/*
 * Describes one brand entry: id, name, image, a cut price as text, and int and long counters. Most
 * members are plain accessors. isMore is the exception: it computes its answer from brandId rather
 * than reading a stored value.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;

public class MallBrandItemBean implements Serializable {
    private String brandId;
    private String brandName;
    private String imgUrl;
    private String cutPrice;//折扣

    private int max;
    /**
     * Both setDown and setIsDown write this one flag, so either setter changes the value that
     * isDown reads.
     */
    private boolean isDown;
    private boolean more;

    private int likeNum;

    private long saleTime;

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

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public long getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(long saleTime) {
        this.saleTime = saleTime;
    }

    public String getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(String cutPrice) {
        this.cutPrice = cutPrice;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setIsDown(boolean down) {
        isDown = down;
    }

    /**
     * Computed from brandId: null or "" gives true, "12" gives false, and a blank " " also gives
     * false, since no trimming is done.
     */
    public boolean isMore() {
        return brandId == null || "".equals(brandId);
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
