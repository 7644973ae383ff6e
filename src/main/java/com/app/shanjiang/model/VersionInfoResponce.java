/*
 * Reply wrapping one Serializable VersionData, which holds the current version text, an int type,
 * a title, remark lines and an address string.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class VersionInfoResponce extends BaseBean {

	private VersionData data;

	public VersionData getData() {
		return data;
	}

	public void setData(VersionData data) {
		this.data = data;
	}

	public static class VersionData implements Serializable {

		private String now;
		/**
		 * type reads 0 when never set.
		 */
		private int type;
		private String title;
		/**
		 * The array is stored and returned as the same reference, so changing an element through
		 * the getter changes the bean. It is null until set.
		 */
		private String[] remark;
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

		public String[] getRemark() {
			return remark;
		}

		public void setRemark(String[] remark) {
			this.remark = remark;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}
}
