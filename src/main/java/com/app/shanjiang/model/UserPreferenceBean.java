/*
 * Reply pairing a sex string with a CatsResponce list; the list is stored by reference and is null
 * until set.
 */
package com.app.shanjiang.model;

import java.util.List;

public class UserPreferenceBean extends BaseBean {

	private String sex;
	private List<CatsResponce> cats;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public List<CatsResponce> getCats() {
		return cats;
	}

	public void setCats(List<CatsResponce> cats) {
		this.cats = cats;
	}
}
