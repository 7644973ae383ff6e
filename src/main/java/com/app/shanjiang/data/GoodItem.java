/*
 * Serializable shipped item with a name, an image URL, and price and count as ints.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class GoodItem implements Serializable {
	public String gsName;
	public String gsImgUrl;
	public int gsPrice;
	public int gsNum;
}
