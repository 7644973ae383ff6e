/*
 * Shows a borderless dialog fragment that cannot be cancelled, built from a fixed layout, and
 * leaves view setup to the parent AlertDialogFragment through initView. newInstance puts the scale
 * factor into the fragment arguments.
 */
package com.app.shanjiang.util;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.shanjiang.R;
import com.app.shanjiang.ui.AlertDialogFragment;

public class JuZanAlert extends AlertDialogFragment {

	public static JuZanAlert newInstance(float downScaleFactor) {
		JuZanAlert f = new JuZanAlert();

		Bundle args = new Bundle();
		args.putFloat("bundle_key_down_scale_factor", downScaleFactor);
		f.setArguments(args);
		// With cancelable false, neither the back key nor a tap outside dismisses the dialog.
		f.setCancelable(false);
		f.setArguments(args);

		return f;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		// The title feature is removed before the layout is inflated, and the transparent window
		// background lets only the layout's own shape show.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));

		View v = inflater.inflate(R.layout.juzan_alert_dialog_fragment,
				container);
		super.initView(v);

		return v;
	}

}
