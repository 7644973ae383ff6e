/*
 * Shipping address record with id, consignee, province, city and district text, street address,
 * mobile number, preferred time and a default marker. Every field is a string with a plain getter
 * and setter, and one field is mapped to a JSON key that cannot be a Java name.
 */
package com.app.shanjiang.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AddressData {

	private String addressId;
	private String consignee;
	private String provinceText;
	private String cityText;
	private String districtText;
	private String address;
	private String mobile;
	/**
	 * Preferred time kept as free text.
	 */
	private String bestTime;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getProvinceText() {
		return provinceText;
	}

	public void setProvinceText(String provinceText) {
		this.provinceText = provinceText;
	}

	public String getCityText() {
		return cityText;
	}

	public void setCityText(String cityText) {
		this.cityText = cityText;
	}

	public String getDistrictText() {
		return districtText;
	}

	public void setDistrictText(String districtText) {
		this.districtText = districtText;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBestTime() {
		return bestTime;
	}

	public void setBestTime(String bestTime) {
		this.bestTime = bestTime;
	}

	/**
	 * fastjson binds the JSON key "default", a Java keyword that cannot be a field name, to
	 * defaultAddress.
	 */
	@JSONField(name = "default")
	private String defaultAddress;

	public String getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(String defaultAddress) {
		this.defaultAddress = defaultAddress;
	}
}
