/*
 * Serializable base for responses holding a result code and message, with success() reading the
 * code.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private String result;
	private String message;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Only the exact string "1" counts; null, "0" or " 1" all give false.
	 */
	public boolean success() {
		return "1".equals(result);
	}
}
