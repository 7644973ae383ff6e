/*
 * Flat holder of user fields on top of BaseBean: thirteen fields with matching getter and setter
 * pairs and no logic. Most values are Strings, including level and the numeric-looking share,
 * stock and wealth fields. Only userType is an int and autoLogin a boolean, so those two read 0
 * and false when never set.
 */
package com.app.shanjiang.model;

public class LoginResponce extends BaseBean {

	/**
	 * A plain String named data, unlike the list or object data fields of other response types in
	 * this package.
	 */
	private String data;
	/**
	 * uid and userId are separate fields; setting one leaves the other untouched.
	 */
	private String uid;
	private String userId;
	private String userName;
	private int userType;
	private String headIcon;
	private String sex;
	private String level;
	/**
	 * Kept as text, so any arithmetic needs a parse; the class does no formatting.
	 */
	private String sharePrice;
	private String myStock;
	private String myWealth;
	private String newStock;
	private boolean autoLogin;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSharePrice() {
		return sharePrice;
	}

	public void setSharePrice(String sharePrice) {
		this.sharePrice = sharePrice;
	}

	public String getMyStock() {
		return myStock;
	}

	public void setMyStock(String myStock) {
		this.myStock = myStock;
	}

	public String getMyWealth() {
		return myWealth;
	}

	public void setMyWealth(String myWealth) {
		this.myWealth = myWealth;
	}

	public String getNewStock() {
		return newStock;
	}

	public void setNewStock(String newStock) {
		this.newStock = newStock;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
}
