/*
 * Holds distinct int codes naming app events such as marking all read, a failed payment or
 * following a brand.
 */
package com.app.shanjiang.event;

public class EventCode {
   public static final int ONE_KEY_READ=0x00010001;//一键已读
   public static final int CONLLO_GOODS=0x00010002;//拼团商品效果
   public static final int READ_MESSAGE=0x00010003;
   public static final int PAY_FAILE=0x00010004;//支付失败
   public static final int LIKE_BRAND=0x00010005;//关注和取消关注品牌
}
