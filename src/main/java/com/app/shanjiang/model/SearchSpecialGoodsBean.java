/*
 * Carries one page of search results as two lists, goods and specials, plus a nextPage marker and
 * a total count, on top of BaseBean. Every accessor passes values through unchanged, and both
 * lists start null. SearchGoodData is a static nested class, so it can be built on its own.
 * SearchSpecailData is an inner class and needs an enclosing SearchSpecialGoodsBean to be created.
 */
package com.app.shanjiang.model;

import java.io.Serializable;
import java.util.List;

public class SearchSpecialGoodsBean extends BaseBean {
    private List<SearchGoodData> goods;

    /**
     * nextPage is a string rather than a number, so any page arithmetic needs parsing first, and
     * null means it was never set.
     */
    private String nextPage;
    private List<SearchSpecailData> specials;
    /**
     * totals is an int and reads 0 when unset, so a missing count and an empty result look the
     * same.
     */
    private int totals;


    public List<SearchGoodData> getGoods() {
        return goods;
    }

    public void setGoods(List<SearchGoodData> goods) {
        this.goods = goods;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public List<SearchSpecailData> getSpecials() {
        return specials;
    }

    public void setSpecials(List<SearchSpecailData> specials) {
        this.specials = specials;
    }

    public int getTotals() {
        return totals;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }


    /**
     * Because this class is non-static, each instance carries a hidden reference to its outer
     * SearchSpecialGoodsBean. Serializing one also writes that outer object, which succeeds only
     * if it is serializable too.
     */
    public class SearchSpecailData implements Serializable {
        private String flashDown;
        private String cornerIcon;
        private String imgUrl;
        private String linkId;
        private String salePoint;
        private String saleTime;
        private String saleType;
        private String title;
        /**
         * viewType is an int that defaults to 0 and has no named values here, while wh is free
         * text that this class does not split into numbers.
         */
        private int viewType;
        private String wh;

        public String getFlashDown() {
            return flashDown;
        }

        public void setFlashDown(String flashDown) {
            this.flashDown = flashDown;
        }

        public String getCornerIcon() {
            return cornerIcon;
        }

        public void setCornerIcon(String cornerIcon) {
            this.cornerIcon = cornerIcon;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLinkId() {
            return linkId;
        }

        public void setLinkId(String linkId) {
            this.linkId = linkId;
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

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getWh() {
            return wh;
        }

        public void setWh(String wh) {
            this.wh = wh;
        }
    }


    /**
     * Prices, discount and saleNum are strings while stocknum is an int, so a stock test compares
     * numbers directly but price work must parse the text first, for example "19.9" to 19.9.
     */
    public static class SearchGoodData implements Serializable {
        private String crazyPrice;
        private String discount;
        private String flashPrice;
        private String goodsId;
        private String goodsName;
        private String iconLabel;
        private String imgUrl;
        private String saleNum;
        private String saleType;
        private String shopPrice;
        /**
         * stocknum defaults to 0 when unset, so an entry with no stock value reads the same as one
         * with none left.
         */
        private int stocknum;
        private String subtractPrice;

        public String getCrazyPrice() {
            return crazyPrice;
        }

        public void setCrazyPrice(String crazyPrice) {
            this.crazyPrice = crazyPrice;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getFlashPrice() {
            return flashPrice;
        }

        public void setFlashPrice(String flashPrice) {
            this.flashPrice = flashPrice;
        }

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

        public String getIconLabel() {
            return iconLabel;
        }

        public void setIconLabel(String iconLabel) {
            this.iconLabel = iconLabel;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public void setShopPrice(String shopPrice) {
            this.shopPrice = shopPrice;
        }

        public int getStocknum() {
            return stocknum;
        }

        public void setStocknum(int stocknum) {
            this.stocknum = stocknum;
        }

        public String getSubtractPrice() {
            return subtractPrice;
        }

        public void setSubtractPrice(String subtractPrice) {
            this.subtractPrice = subtractPrice;
        }

        public String getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(String saleNum) {
            this.saleNum = saleNum;
        }
    }
}
