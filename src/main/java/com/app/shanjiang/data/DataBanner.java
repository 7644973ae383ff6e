/*
 * Serializable banner record made of an image URL, an int type and a link string.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataBanner implements Serializable {
	public String bannerImg;
	public int type;
	public String link;
}
