/*
 * Carries a list of categories, each with a name, id, icon, pressed icon, font color and a list of
 * sub-entries. Both levels are inner classes, so a ClassifyTypeAttr belongs to a ClassifyTypeData,
 * which in turn belongs to a ClassifyTypeResponce.
 */
package com.app.shanjiang.model;

import java.util.List;

public class ClassifyTypeResponce extends BaseBean{
	
	
	private List<ClassifyTypeData> data;
	
	public List<ClassifyTypeData> getData() {
		return data;
	}

	public void setData(List<ClassifyTypeData> data) {
		this.data = data;
	}

	public class ClassifyTypeData{
		private String catName;
		private String catId;
		private String catIcon;
		private String catPressIcon;
		private List<ClassifyTypeAttr> attr;
		/**
		 * Kept as a string, and nothing here checks or parses the color format.
		 */
		private String fontColor;
		public String getCatName() {
			return catName;
		}
		public void setCatName(String catName) {
			this.catName = catName;
		}
		public String getCatId() {
			return catId;
		}
		public void setCatId(String catId) {
			this.catId = catId;
		}
		public String getCatIcon() {
			return catIcon;
		}
		public void setCatIcon(String catIcon) {
			this.catIcon = catIcon;
		}
		public String getCatPressIcon() {
			return catPressIcon;
		}
		public void setCatPressIcon(String catPressIcon) {
			this.catPressIcon = catPressIcon;
		}
		public List<ClassifyTypeAttr> getAttr() {
			return attr;
		}
		public void setAttr(List<ClassifyTypeAttr> attr) {
			this.attr = attr;
		}
		public String getFontColor() {
			return fontColor;
		}
		public void setFontColor(String fontColor) {
			this.fontColor = fontColor;
		}
		/**
		 * Repeats catName and catId at the sub-level and adds catPressName, so each sub-entry
		 * carries its own id and labels apart from its parent.
		 */
		public class ClassifyTypeAttr{
			private String catName;
			private String catId;
	    	private String catPressName;
			public String getCatName() {
				return catName;
			}
			public void setCatName(String catName) {
				this.catName = catName;
			}
			public String getCatPressName() {
				return catPressName;
			}
			public void setCatPressName(String catPressName) {
				this.catPressName = catPressName;
			}
			public String getCatId() {
				return catId;
			}
			public void setCatId(String catId) {
				this.catId = catId;
			}
			
		}

	}
	

}
