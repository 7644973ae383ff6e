/*
 * Holds group and staff ids as longs and a shop id as a string.
 */
package com.app.shanjiang.model;

public class ConsultSourceBean {

	/**
	 * Both long ids default to 0 when not set.
	 */
	private long groupId;
	private long staffId;
	private String shopId;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getStaffId() {
		return staffId;
	}

	public void setStaffId(long staffId) {
		this.staffId = staffId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
