/*
 * Models an order detail response as a tree of public fields: data holds the order's header
 * values, and its lists hold goods groups, progress steps and price lines. Every leaf value,
 * including prices, quantities and flags, is a String, so callers parse before doing arithmetic or
 * comparisons. Nested types are non-static inner classes, each needing an instance of its
 * enclosing class. Any field or list that is never filled stays null.
 */
package com.app.shanjiang.model;

import java.util.List;

public class OrderGoodsDetailResponce extends BaseBean {
    /**
     * data starts null; every path into the order, such as data.goods, needs this checked first.
     */
    public OrderGoodsDetailData data;


    public class OrderGoodsDetailData {
        public String orderId;
        public String orderNo;
        public String orderName;
        public String addressId;
        public String consignee;
        public String mobile;
        public String zipcode;
        public String address;
        public String payno;
        public String paymentId;
        public String isProxyPay;
        public String proxyPayUrl;
        public String deliveryInnerNo;
        public String deliveryName;
        public String num;
        public String deliveryTime;
        public String orderTime;
        public String goodsPrice;
        public String totalPrice;
        public String acutaltransfee;
        public String payTime;
        public String bestTime;
        public String remark;
        public String isInvoice;
        public String invoiceTitle;
        public String isSub;
        public String payName;
        public String payState;
        public String orderState;
        public OrderGoodsDetailStateText stateText;
        /**
         * goods is two levels deep: each OrderGoodsDetailGoods holds its own item list, so
         * reaching a goods name means looping over goods and then over each group's item.
         */
        public List<OrderGoodsDetailGoods> goods;
        public List<OrderGoodsDetailStep> step;
        public List<OrderGoodsDetailCutPrice> cutPrice;

        /*商品详情*/
        public class OrderGoodsDetailGoods {
            public List<GoodsItem> item;

            public class GoodsItem {
                public String goodsId;
                public String specId;
                public String isSale;
                public String type;
                public String label;
                public String cate;
                public String saletype;
                public String goodsName;
                public String img120url;
                public String img320url;
                public String img640url;
                public String crazyPrice;
                public String price;
                public String shopPrice;
                /**
                 * stocknum, price and shopPrice are text here, while GoodsData keeps stocknum as
                 * an int, so moving values between the two types needs conversion.
                 */
                public String stocknum;
                /**
                 * spec carries a single color and skuSize through attr, whereas show holds, for
                 * color and for skuSize, a GoodsColorSize with its own type, label and list of
                 * strings.
                 */
                public GoodsSpec spec;
                public GoodsShow show;
                public List<GoodsAlbum> album;
                public String viewnum;
                public String startTime;
                public String endTime;
                public String openTime;
                public String closeTime;
                public String isBask;
                public String base;
                public String breakageText;
                public String breakageImg;
                public String breakageTitle;
                public String videourl;
                public String coverurl;
                public String activitycontent;

                /*商品规格属性*/
                public class GoodsSpec {
                    public String num;
                    public GoodsAttr attr;

                    public class GoodsAttr {
                        public String color;
                        public String skuSize;
                    }
                }

                /*商品展示属性*/
                public class GoodsShow {
                    public GoodsColorSize color;
                    public GoodsColorSize skuSize;

                    public class GoodsColorSize {
                        public String type;
                        public String label;
                        public List<String> list;
                    }
                }

                /**
                 * Each album entry repeats the three img url fields found on GoodsItem and adds a
                 * title of its own.
                 */
                public class GoodsAlbum {
                    public String title;
                    public String img120url;
                    public String img320url;
                    public String img640url;
                }
            }
        }


        /*订单物流相关*/
        public class OrderGoodsDetailStep {
            public String time;
            public String text;
            public String times;
        }

        /*订单状态相关*/
        public class OrderGoodsDetailStateText {
            public String text;
            public String color;
            public String backColor;
        }

        /*订单信息相关*/
        public class OrderGoodsDetailCutPrice {
            public String name;
            public String price;
            public String deliveryNo;
        }
    }


}
