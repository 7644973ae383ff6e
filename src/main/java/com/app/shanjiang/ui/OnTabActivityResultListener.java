/*
 * Callback that receives an activity's request code, result code and returned Intent.
 */
package com.app.shanjiang.ui;

import android.content.Intent;

public interface OnTabActivityResultListener {

	void onTabActivityResult(int requestCode, int resultCode, Intent data);
	
}
