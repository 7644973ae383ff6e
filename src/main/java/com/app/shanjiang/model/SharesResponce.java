/*
 * Holds four account values, myStock, myWealth, signDate and flashStock, as strings beside
 * BaseBean's contents, with plain accessors and no conversion.
 */
package com.app.shanjiang.model;

public class SharesResponce extends BaseBean {


    /**
     * myStock : 我的股数
     * myWealth : 我的财富
     * signDate : 签到日期
     * flashStock : 秒杀股票
     */

    private String myStock;
    /**
     * Even the count-like values are text, so adding to myStock or comparing wealth means parsing
     * first; signDate has no format check either.
     */
    private String myWealth;
    private String signDate;
    private String flashStock;

    public String getMyStock() {
        return myStock;
    }

    public void setMyStock(String myStock) {
        this.myStock = myStock;
    }

    public String getMyWealth() {
        return myWealth;
    }

    public void setMyWealth(String myWealth) {
        this.myWealth = myWealth;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getFlashStock() {
        return flashStock;
    }

    public void setFlashStock(String flashStock) {
        this.flashStock = flashStock;
    }
}
