/*
 * Row object for the CBD_GOODS table holding a goods id, name and image URL, read and written by
 * CbdGoodsDao. id is the table key and stays null until an insert fills it.
 */
package com.app.shanjiang.dao;

/**
 * Entity mapped to table CBD_GOODS.
 */
public class CbdGoods {

    private Long id;
    private String goodsId;
    private String goodsName;
    private String imgUrl;

    public CbdGoods() {
    }

    public CbdGoods(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is the column order CbdGoodsDao.readEntity passes: id, goodsId, goodsName,
     * imgUrl.
     */
    public CbdGoods(Long id, String goodsId, String goodsName, String imgUrl) {
        this.id = id;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.imgUrl = imgUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
