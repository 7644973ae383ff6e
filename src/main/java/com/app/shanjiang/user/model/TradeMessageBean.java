/*
 * Holds three counters for the order, return and compensation message categories, each 0 until
 * set. Because the class is Serializable, an instance can be put in an Intent or Bundle as a
 * Serializable extra.
 */
package com.app.shanjiang.user.model;

import com.app.shanjiang.model.BaseBean;

import java.io.Serializable;

public class TradeMessageBean extends BaseBean implements Serializable{
    private int orderNumber;
    private int returnNumber;
    private int compensateNumber;

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getReturnNumber() {
        return returnNumber;
    }

    public void setReturnNumber(int returnNumber) {
        this.returnNumber = returnNumber;
    }

    public int getCompensateNumber() {
        return compensateNumber;
    }

    public void setCompensateNumber(int compensateNumber) {
        this.compensateNumber = compensateNumber;
    }
}
