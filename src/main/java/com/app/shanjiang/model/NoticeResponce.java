/*
 * Holds two optional parts on top of BaseBean: a Words block with title and content text, and a
 * Picture block with an int type and a link id. Each is null until its setter runs.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class NoticeResponce extends BaseBean {

	private Words words;
	private Picture picture;

	public Words getWords() {
		return words;
	}

	public void setWords(Words words) {
		this.words = words;
	}

	public Picture getPicture() {
		return picture;
	}

	public void setPicture(Picture picture) {
		this.picture = picture;
	}

	public static class Words implements Serializable {

		private String title;
		private String content;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	public static class Picture implements Serializable {

		/**
		 * Primitive int, so it reads 0 when absent; the class gives no meaning to particular
		 * values.
		 */
		private int type;
		private String linkId;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getLinkId() {
			return linkId;
		}

		public void setLinkId(String linkId) {
			this.linkId = linkId;
		}
	}
}
