/*
 * Carries the identifiers attached to a push message on top of what BaseBean adds: an order
 * number, return number, special id, goods id, activity link and an int type. Values are stored
 * and returned unchanged, and any id left unset stays null.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class JpushDataBean extends BaseBean implements Serializable{
    private String order_no;
    private String return_no;
    private String special_id;
    private String goods_id;
    private String activity_url;
   /**
    * type is an int that defaults to 0; the class defines no named values for it.
    */
   private int type;
    /*推送订单号*/
    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /*退货单号*/
    public String getReturn_no() {
        return return_no;
    }

    public void setReturn_no(String return_no) {
        this.return_no = return_no;
    }

    /*专场ID*/
    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    /*商品ID*/
    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /*活动url*/
    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
