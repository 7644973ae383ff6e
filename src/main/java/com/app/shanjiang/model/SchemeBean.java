/*
 * Serializable holder for the parts of one link (host, path, encoded path, query and full data
 * string) plus an id, a url and an ad source string. There is no logic: each getter returns what
 * its setter last stored, or null before that.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class SchemeBean implements Serializable {

	private String host;
	private String path;
	/**
	 * Independent of path: setting one does not update the other, so callers must fill both.
	 */
	private String encodedPath;
	private String query;
	private String dataString;
	private String id;
	private String url;
	private String adSource;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getEncodedPath() {
		return encodedPath;
	}

	public void setEncodedPath(String encodedPath) {
		this.encodedPath = encodedPath;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getDataString() {
		return dataString;
	}

	public void setDataString(String dataString) {
		this.dataString = dataString;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAdSource() {
		return adSource;
	}

	public void setAdSource(String adSource) {
		this.adSource = adSource;
	}
}
