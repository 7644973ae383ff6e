/*
 * Serializable holder for a single keyword name.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;

public class KeywordBean implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
