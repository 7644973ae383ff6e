/*
 * Holds share-related values and an invoice flag with its title. Each value can be reached both as
 * a public field and through a getter and setter pair that only reads or writes that field.
 */
package com.app.shanjiang.model;

import com.app.shanjiang.R;

public class AttrinfoResponce extends BaseBean {

	public R.string share_reward;
	public R.string share_count;
	public R.string share_text;
	public R.string share_price_text;
	
	/**
	 * Kept as an int rather than a boolean, so callers compare it against a number; the class
	 * itself never interprets the value.
	 */
	public int invoice;//是否显示发票
	public R.string invoice_title;//发票
	
	public R.string getShare_reward() {
		return share_reward;
	}
	public void setShare_reward(R.string share_reward) {
		this.share_reward = share_reward;
	}
	public R.string getShare_count() {
		return share_count;
	}
	public void setShare_count(R.string share_count) {
		this.share_count = share_count;
	}
	public R.string getShare_text() {
		return share_text;
	}
	public void setShare_text(R.string share_text) {
		this.share_text = share_text;
	}
	public R.string getShare_price_text() {
		return share_price_text;
	}

	public void setShare_price_text(R.string share_price_text) {
		this.share_price_text = share_price_text;
	}

	public int getInvoice() {
		return invoice;
	}

	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}

	public R.string getInvoice_title() {
		return invoice_title;
	}

	public void setInvoice_title(R.string invoice_title) {
		this.invoice_title = invoice_title;
	}
}
