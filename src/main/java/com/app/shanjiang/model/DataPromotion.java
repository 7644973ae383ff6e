/*
 * Describes one promotion with its coupon options, a default label and a selection state, and can
 * refresh its fields from another instance.
 */
package com.app.shanjiang.model;

import java.util.List;

public class DataPromotion{
	
	
	
	public String activityId;
	
	public String title;
	
	public String icon;
	
	public String type;
	
	public String typeName;
	
	public String url;
	
	public String enable;
	
	public int group = -1;
	
	public List<Option> options;
	
	public String optionName;
	{
		optionName = "选择优惠券";
	}
	
	
	
	public boolean isSele = true;
	
	
	
	/**
	 * Copies the display fields and options but keeps activityId, type, group and isSele.
	 * Afterwards options shares data's list, and a null data throws NullPointerException.
	 */
	public void update(DataPromotion data){
		
		this.title = data.title;
		this.icon = data.icon;
		this.typeName = data.typeName;
		this.url = data.url;
		this.enable = data.enable;
		
		this.options = null;
		this.optionName = data.optionName;
		this.options = data.options;
	}



	public class Option{
		
		public boolean isSele = false;
		
		public String couponId;
		
		public String name;
	}
	
}
