/*
 * Serializable message-center category that holds a type, a name, a url and a count. Only number
 * is observable, so changing it updates any bound views.
 */
package com.app.shanjiang.user.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.app.shanjiang.BR;

import java.io.Serializable;

/**
 * 消息中心的一类消息，type 0 为网页消息列表，1 为交易消息
 */
public class MessageTypeResponce extends BaseObservable implements Serializable {

	private int type;
	private String name;
	private String url;
	private int number;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Bindable
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
		// Bound views that show the count update as soon as it changes.
		notifyPropertyChanged(BR.number);
	}
}
