/*
 * Serializable comment record with the author name, the text and a flag for whether the author is
 * a buyer.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataComment implements Serializable {
	public String commUserName;
	public String commContent;
	public boolean isBuyer;
}
