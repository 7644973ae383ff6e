/*
 * Reply for a filter choice screen, nested three levels deep. The top level is a list of
 * TypeSelectionData groups; each group has a name, a type string, multiple and linkage flags and a
 * list of TypeSelectionAttr options. Each option holds an id, a name and a pressed name. Neither
 * nested class implements Serializable.
 */
package com.app.shanjiang.model;

import java.util.List;

public class TypeSelectionResponce extends BaseBean {

	private List<TypeSelectionData> data;

	public List<TypeSelectionData> getData() {
		return data;
	}

	public void setData(List<TypeSelectionData> data) {
		this.data = data;
	}

	public static class TypeSelectionData {

		private String name;
		private String type;
		/**
		 * multiple and linkage default to false, and nothing here acts on them.
		 */
		private boolean multiple;
		private boolean linkage;
		private List<TypeSelectionAttr> attr;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public boolean isMultiple() {
			return multiple;
		}

		public void setMultiple(boolean multiple) {
			this.multiple = multiple;
		}

		public boolean isLinkage() {
			return linkage;
		}

		public void setLinkage(boolean linkage) {
			this.linkage = linkage;
		}

		public List<TypeSelectionAttr> getAttr() {
			return attr;
		}

		public void setAttr(List<TypeSelectionAttr> attr) {
			this.attr = attr;
		}

		public static class TypeSelectionAttr {

			private String typeId;
			private String typeName;
			/**
			 * typePressName sits beside typeName; neither falls back to the other when null.
			 */
			private String typePressName;

			public String getTypeId() {
				return typeId;
			}

			public void setTypeId(String typeId) {
				this.typeId = typeId;
			}

			public String getTypeName() {
				return typeName;
			}

			public void setTypeName(String typeName) {
				this.typeName = typeName;
			}

			public String getTypePressName() {
				return typePressName;
			}

			public void setTypePressName(String typePressName) {
				this.typePressName = typePressName;
			}
		}
	}
}
