/*
 * Serializable pair of string fields, time and explain, with plain getters and setters.
 */
package com.app.shanjiang.user.model;

import java.io.Serializable;

public class CompensateMessageBean implements Serializable {

	private String time;
	private String explain;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}
}
