/*
 * Row object for the CBD_CART table, filled and written by CbdCartDao. Boxed fields let every
 * column be null, and id stays null until an insert assigns the row id.
 */
package com.app.shanjiang.dao;

/**
 * Entity mapped to table CBD_CART.
 */
public class CbdCart {

    private Long id;
    private String goodsId;
    private Integer specId;
    private Integer num;

    public CbdCart() {
    }

    public CbdCart(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order CbdCartDao.readEntity reads: id, goodsId, specId,
     * num.
     */
    public CbdCart(Long id, String goodsId, Integer specId, Integer num) {
        this.id = id;
        this.goodsId = goodsId;
        this.specId = specId;
        this.num = num;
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

    public Integer getSpecId() {
        return specId;
    }

    public void setSpecId(Integer specId) {
        this.specId = specId;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

}
