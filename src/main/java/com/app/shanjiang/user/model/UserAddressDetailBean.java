/*
 * Serializable, bindable delivery address. Consignee, mobile, address, best time and full area
 * name notify data binding when set, while the default flag, the province, city and district codes
 * and their display texts are plain properties that bound views only see on rebind. The province
 * and city codes start at -1 and the district at the string "-1", meaning not yet chosen.
 */
package com.app.shanjiang.user.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.alibaba.fastjson.annotation.JSONField;
import com.app.shanjiang.BR;

import java.io.Serializable;

/**
 * 收货地址详情，省市区未选择时为 -1
 */
public class UserAddressDetailBean extends BaseObservable implements Serializable {

	private String consignee;
	private String mobile;
	private String address;
	private String bestTime;
	private String fullAreaName;
	/**
	 * default is a Java keyword, so the JSON key "default" is mapped onto this field by name.
	 */
	@JSONField(name = "default")
	private String defaultValue;
	/**
	 * Province and city are ints while district is a String, so an unset district is the text
	 * "-1", not the number.
	 */
	private int province = -1;
	private int city = -1;
	private String district = "-1";
	private String provinceText;
	private String cityText;
	private String districtText;

	@Bindable
	public String getConsignee() {
		return consignee;
	}

	/**
	 * The setters from here to fullAreaName notify their BR ids so that two-way-bound form fields
	 * stay in sync.
	 */
	public void setConsignee(String consignee) {
		this.consignee = consignee;
		notifyPropertyChanged(BR.consignee);
	}

	@Bindable
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
		notifyPropertyChanged(BR.mobile);
	}

	@Bindable
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
		notifyPropertyChanged(BR.address);
	}

	@Bindable
	public String getBestTime() {
		return bestTime;
	}

	public void setBestTime(String bestTime) {
		this.bestTime = bestTime;
		notifyPropertyChanged(BR.bestTime);
	}

	@Bindable
	public String getFullAreaName() {
		return fullAreaName;
	}

	public void setFullAreaName(String fullAreaName) {
		this.fullAreaName = fullAreaName;
		notifyPropertyChanged(BR.fullAreaName);
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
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
}
