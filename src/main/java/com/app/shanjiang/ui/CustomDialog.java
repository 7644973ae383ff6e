/*
 * Builds a centred progress dialog from R.layout.customprogressdialog with the
 * CustomProgressDialog style. createDialog stores each new dialog in a static field. setMessage
 * and setTitile return that static instance rather than this, so chained calls act on the most
 * recently created dialog.
 */
package com.app.shanjiang.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.shanjiang.R;

/**
 *自定义加载提示对话框
 */
public class CustomDialog extends Dialog{
	/**
	 * Replaced on every createDialog call, and read by setMessage, setTitile and
	 * onWindowFocusChanged.
	 */
	private static CustomDialog customProgressDialog = null;
	CheckBox checkBox ;
	Context context ;
	
	public CustomDialog(Context context){
		super(context);
		this.context = context ;
	}
	
	public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context ;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
     * 				得到自定义对话框
     * */
    public static CustomDialog createDialog(Context context){
        customProgressDialog = new CustomDialog(context,R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.customprogressdialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        
        return customProgressDialog;
    }
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        
        if (customProgressDialog == null){
            return;
        }

    } 
 
    /**
     * 
     *[Summary]
     *			setTitile 标题 	 
     * @param strTitle
     * @return
     *
     */
    public CustomDialog setTitile(String strTitle){
        return customProgressDialog;
    }
    
    /**
     * 
     *[Summary]
     *			setMessage 提示内容
     * @param strMessage
     * @return
     *
     */
    public CustomDialog setMessage(String strMessage){
        // Looks up the message view in the static dialog; the null check skips setting text when
        // the layout has no tv_loadingmsg.
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.tv_loadingmsg);
        
        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }
        
        return customProgressDialog;
    }
	
	
}
