/*
 * Serializable share content with an id, a title, text and an image URL.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataShare implements Serializable {
	public String shId;
	public String share_title;
	public String share_content;
	public String shImgUrl;
}
