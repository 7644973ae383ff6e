/*
 * Serializable filter group with arrays of option names, ids and pressed names, and the current
 * selection as lists of ids, names and positions. The selection lists start empty rather than
 * null, so callers can add to them at once.
 */
package com.app.shanjiang.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataFilter implements Serializable {
	public String name;
	public int type;
	public boolean isMultiple;
	public boolean isLinkage;
	public String[] typeName;
	public String[] typeId;
	public String[] typePressName;
	/** 已选中的属性id / 名称 / 位置 */
	public List<String> selectTypeId = new ArrayList<String>();
	public List<String> selectNameForTypeId = new ArrayList<String>();
	public List<Integer> selectPosition = new ArrayList<Integer>();
}
