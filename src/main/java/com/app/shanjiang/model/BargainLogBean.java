/*
 * Carries a bargain record's spec id, price, text, counts and share URL, all as strings, and is
 * Serializable so instances can be written out whole.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class BargainLogBean extends BaseBean implements Serializable {
    /**
     * These fields are public and also have getCBargain and setCBargain accessors, so a value
     * written through either path is seen through the other, and callers may mix them.
     */
    public String cBargainSpecId;
    public String cBargainPrice;
    public String cBargainText;
    public String cBargainNum;
    public String cBargainGoodsNum;
    private String bargainUrl;

    public String getBargainUrl() {
        return bargainUrl;
    }

    public void setBargainUrl(String bargainUrl) {
        this.bargainUrl = bargainUrl;
    }

    /**
     * Values that look numeric, such as counts, stay strings here, so any parsing is left to the
     * caller.
     */
    public String getCBargainGoodsNum() {
        return cBargainGoodsNum;
    }

    public void setCBargainGoodsNum(String cBargainGoodsNum) {
        this.cBargainGoodsNum = cBargainGoodsNum;
    }

    public String getCBargainNum() {
        return cBargainNum;
    }

    public void setCBargainNum(String cBargainNum) {
        this.cBargainNum = cBargainNum;
    }

    public String getCBargainPrice() {
        return cBargainPrice;
    }

    public void setCBargainPrice(String cBargainPrice) {
        this.cBargainPrice = cBargainPrice;
    }

    public String getCBargainSpecId() {
        return cBargainSpecId;
    }

    public void setCBargainSpecId(String cBargainSpecId) {
        this.cBargainSpecId = cBargainSpecId;
    }

    public String getCBargainText() {
        return cBargainText;
    }

    public void setCBargainText(String cBargainText) {
        this.cBargainText = cBargainText;
    }
}
