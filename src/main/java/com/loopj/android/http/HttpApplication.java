/*
 * Application subclass holding two InputStream references through plain getters and setters; they
 * stay null until set, and nothing here opens or closes them.
 */
package com.loopj.android.http;

import android.app.Application;

import java.io.InputStream;

public class HttpApplication extends Application{
	private InputStream tsInput;
	private InputStream ksInput;

	public InputStream getKsInput() {
		return ksInput;
	}

	public void setKsInput(InputStream ksInput) {
		this.ksInput = ksInput;
	}

	public InputStream getTsInput() {
		return tsInput;
	}

	public void setTsInput(InputStream tsInput) {
		this.tsInput = tsInput;
	}

}
