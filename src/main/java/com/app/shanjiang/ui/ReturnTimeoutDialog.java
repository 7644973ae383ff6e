/*
 * Dialog whose content is inflated from dialog_return_timeout once in the constructor and that
 * closes on a touch outside it. It keeps the layout's image and text views but sets nothing on
 * them.
 */
package com.app.shanjiang.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;

public class ReturnTimeoutDialog extends Dialog {

	private Context context;
	private ImageView tipImg;
	private TextView tipTxt;
	
	public ReturnTimeoutDialog(Context context) {
		super(context);
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_return_timeout, null);
		setContentView(v);
		setCanceledOnTouchOutside(true);
		tipImg = (ImageView) v.findViewById(R.id.mark_iv);
		tipTxt = (TextView) v.findViewById(R.id.return_timeout_tv);
	}
	
}
