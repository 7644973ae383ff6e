/*
 * Serializable logistics message for one order, holding order and delivery details, goods name and
 * image, time, and a read flag. Only the read flag is observable for data binding; all other
 * fields are plain properties.
 */
package com.app.shanjiang.user.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;

import com.app.shanjiang.BR;

import java.io.Serializable;

/**
 * 物流消息
 */
public class LogisticsBean extends BaseObservable implements Serializable {

	private String messageId;
	private String orderNo;
	private String orderStateName;
	private String color;
	private String deliveryName;
	private String deliveryNo;
	private String goodsName;
	private String imgUrl;
	private String time;
	/**
	 * Read state of the message; setRead notifies BR.read so bound views update when a message is
	 * marked read.
	 */
	private boolean read;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderStateName() {
		return orderStateName;
	}

	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	// the order state text colour, parsed from color ("#rrggbb")
	public int getTextColor() {
		// Color.parseColor accepts forms such as "#rrggbb" or "#aarrggbb" and throws
		// IllegalArgumentException for a string it cannot parse.
		return Color.parseColor(color);
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getDeliveryNo() {
		return deliveryNo;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Bindable
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
		// Notifying the property lets a bound unread marker update without rebinding the whole
		// item.
		notifyPropertyChanged(BR.read);
	}
}
