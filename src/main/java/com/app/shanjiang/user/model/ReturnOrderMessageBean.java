/*
 * Serializable return-order message that holds the return number, explanation, time and a read
 * flag. Only read is bindable, so a list item can update its read appearance in place when the
 * message is opened.
 */
package com.app.shanjiang.user.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.app.shanjiang.BR;

import java.io.Serializable;

/**
 * 退货消息
 */
public class ReturnOrderMessageBean extends BaseObservable implements Serializable {

	private String messageId;
	private String returnNo;
	private String explain;
	private String time;
	/**
	 * Set to true when the message is opened, and reported to bound views through BR.read.
	 */
	private boolean read;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getReturnNo() {
		return returnNo;
	}

	public void setReturnNo(String returnNo) {
		this.returnNo = returnNo;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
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
		// The change notification lets the bound row restyle immediately, before the server
		// confirms the read.
		notifyPropertyChanged(BR.read);
	}
}
