/*
 * Serializable update notice with the latest version string, an update type code, a title, a
 * remark and the package download address. The class only stores these values and does not compare
 * versions.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class VersionInfo implements Serializable {
	/** 最新版本号 */
	private String now;
	/** 更新类型, 强制更新见 VersionManage.VERSION_UPDATE_FORCED */
	private int type;
	private String title;
	private String remark;
	/** 安装包下载地址 */
	private String address;

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
