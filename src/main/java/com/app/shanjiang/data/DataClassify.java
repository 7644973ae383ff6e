/*
 * Serializable category node with an id, names, normal and pressed icons and a font colour; childs
 * nests more nodes of the same type.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataClassify implements Serializable {
	public String catId;
	public String catName;
	public String catIcon;
	public String catPressIcon;
	public String catPressName;
	public String fontColor;
	public DataClassify[] childs;
}
