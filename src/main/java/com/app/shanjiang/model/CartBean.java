/*
 * Serializable set of cart summary fields: counts, prices, sale and invoice flags, pay time, share
 * data, promotions and specials. The class declares no methods.
 */
package com.app.shanjiang.model;

import java.io.Serializable;
import java.util.List;

public class CartBean implements Serializable {

        private int nopayCount;
        private int num;
        private int totalPrice;
        private int isSale;
        private boolean invoice;

        private double goodsPrice;
        private String payTime;
        private String[] shareData;
        private List<DataPromotion> activitys;

        private List<CartSpecilal> specials;

}
