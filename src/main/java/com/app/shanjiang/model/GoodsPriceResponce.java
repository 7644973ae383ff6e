/*
 * Carries a list of DataPromotion entries and an invoice flag on top of BaseBean. The flag is
 * primitive, so it reads false until set.
 */
package com.app.shanjiang.model;

import java.util.List;

public class GoodsPriceResponce extends BaseBean {

	private List<DataPromotion> activitys;
	private boolean invoice;

	public List<DataPromotion> getActivitys() {
		return activitys;
	}

	public void setActivitys(List<DataPromotion> activitys) {
		this.activitys = activitys;
	}

	public boolean isInvoice() {
		return invoice;
	}

	public void setInvoice(boolean invoice) {
		this.invoice = invoice;
	}
}
