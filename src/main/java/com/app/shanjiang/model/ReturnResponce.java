/*
 * Holds one return number string on top of what BaseBean carries.
 */
package com.app.shanjiang.model;

public class ReturnResponce extends BaseBean {

	private String returnNo;

	public String getReturnNo() {
		return returnNo;
	}

	public void setReturnNo(String returnNo) {
		this.returnNo = returnNo;
	}
}
