/*
 * Serializable home category entry with an id, a name, normal and pressed icons, a font colour and
 * an int type.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataHomeType implements Serializable {
	public String catId;
	public String catName;
	public String icon;
	public String pressIcon;
	public String fontColor;
	public int type;
}
