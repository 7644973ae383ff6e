/*
 * Carries share reward, count, text and price text plus an invoice flag and title, each with a
 * getter and setter that read or overwrite the public field without checks.
 */
package com.app.shanjiang.model;

public class AttrinfoResponce extends BaseBean {

	/**
	 * Share values, including reward and count, stay strings here, so nothing is parsed or
	 * range-checked.
	 */
	public String share_reward;
	public String share_count;
	public String share_text;
	public String share_price_text;
	
	public int invoice;//是否显示发票
	public String invoice_title;//发票
	
	public String getShare_reward() {
		return share_reward;
	}
	public void setShare_reward(String share_reward) {
		this.share_reward = share_reward;
	}
	public String getShare_count() {
		return share_count;
	}
	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}
	public String getShare_text() {
		return share_text;
	}
	public void setShare_text(String share_text) {
		this.share_text = share_text;
	}
	public String getShare_price_text() {
		return share_price_text;
	}

	public void setShare_price_text(String share_price_text) {
		this.share_price_text = share_price_text;
	}

	public int getInvoice() {
		return invoice;
	}

	/**
	 * Any int is stored as given; the field is 0 until set.
	 */
	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}

	public String getInvoice_title() {
		return invoice_title;
	}

	public void setInvoice_title(String invoice_title) {
		this.invoice_title = invoice_title;
	}
}
