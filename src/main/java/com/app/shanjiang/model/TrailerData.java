/*
 * Plain holder for a single trailer url string, with no parent class.
 */
package com.app.shanjiang.model;

public class TrailerData {

	private String trailerUrl;

	public String getTrailerUrl() {
		return trailerUrl;
	}

	public void setTrailerUrl(String trailerUrl) {
		this.trailerUrl = trailerUrl;
	}
}
