/*
 * Serializable pair of string arrays: image titles and image URLs.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataImages implements Serializable {
	public String[] tit;
	public String[] imgUrl;
}
