/*
 * Shows the in-app update dialog and starts the APK download. showDialogMethod builds a
 * non-cancelable dialog from VersionInfo. The "don't remind" toggle writes isAttetion and version
 * to shared preferences. Confirming hands the download URL to intoDownloadManager, which queues
 * the system download and saves its id. A forced update turns the cancel button into an exit that
 * closes the activities.
 */
package com.app.shanjiang.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.data.VersionInfo;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;

public class VersionManage {
	TextView checkBox;
	/**
	 * Toggle state of the "don't remind" box. It lives on the instance and starts false for each
	 * new VersionManage, whatever the preferences hold.
	 */
	boolean ischeck=false;  				//是否选中
	SharedPreferences settings;
	
	private static final String DOWNLOAD_APK_PATH = android.os.Environment.DIRECTORY_DOWNLOADS;
	private static final String APK_NAME = "sdjj.apk";
	private static final String APK_DESCRIPTION = "闪电降价更新下载";
	
	/**
	 * Update type codes matched against VersionInfo.getType(); only VERSION_UPDATE_FORCED is
	 * checked here.
	 */
	static final int VERSION_UPDATE = 1;
	static final int VERSION_UPDATE_PROMPT = 2;
	static final int VERSION_UPDATE_FORCED = 3;
	
	public VersionManage(Context context) {
		// MODE_MULTI_PROCESS is used on API levels above 10 so other processes see writes; older
		// levels get MODE_PRIVATE.
		settings = context.getSharedPreferences(
				"com.app.shanjiang.main.user", Build.VERSION.SDK_INT > 10 ? Activity.MODE_MULTI_PROCESS
						: Activity.MODE_PRIVATE);
	}
	
	@SuppressLint("InflateParams")
	public void showDialogMethod(final Context context, final VersionInfo versionInfo) {
		final CustomDialog dialog = new CustomDialog(context, R.style.Theme_dialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.update_dialog_view, null);

		TextView txt_content = (TextView)view.findViewById(R.id.txt_content);
		TextView txtversion=(TextView)view.findViewById(R.id.txtversion);
		TextView txtConfirm=(TextView)view.findViewById(R.id.btn_update);
		TextView txtCancel=(TextView)view.findViewById(R.id.btn_cancel);
		// A forced update hides the reminder tip row and relabels cancel as quitting the app.
		if (versionInfo.getType()==VERSION_UPDATE_FORCED) {	
			view.findViewById(R.id.tipLay).setVisibility(View.GONE);
			txtCancel.setText("退出程序");
		}
		
		// The text_layout row is hidden only when the user ticked "don't remind" and
		// Util.compare_version returns false for the new version against the stored one.
		int isPrompt = settings.getInt("isAttetion", 0);
		if (isPrompt == 1) {
			//比较版本结果不一致
			if(!Util.compare_version(versionInfo.getNow(), settings.getString("version", ""))){
				view.findViewById(R.id.text_layout).setVisibility(View.GONE);
			}
		}
		checkBox=(TextView) view.findViewById(R.id.textview_check);
	 
		txtversion.setText(versionInfo.getTitle());
		txt_content.setText(Html.fromHtml(versionInfo.getRemark()));
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 0);
				v.playSoundEffect(SoundEffectConstants.CLICK);
				SharedPreferences.Editor editor = settings.edit();
				// Ticking saves isAttetion=1 with the new version number. Unticking resets them to
				// 0 and "", so the reminder row shows again next time.
				if(ischeck==false){
					Drawable drawable = context.getResources().getDrawable(R.drawable.login_checkbox_press);
					// setCompoundDrawables draws nothing unless the drawable has bounds, so they
					// are set to its minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					checkBox.setCompoundDrawables(drawable, null, null, null);
					ischeck=true;
					editor.putInt("isAttetion", 1);
					editor.putString("version", versionInfo.getNow());
					editor.commit();
				}else{
					Drawable drawable = context.getResources().getDrawable(R.drawable.login_checkbox);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					checkBox.setCompoundDrawables(drawable, null, null, null);
					ischeck=false;
					editor.putInt("isAttetion", 0);
					editor.putString("version", "");
					editor.commit();
				}
			}
		});

		dialog.setContentView(view);
		// Together with the key listener below, this keeps the dialog open until a button is
		// tapped.
		dialog.setCancelable(false);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The first Back press is consumed; repeated presses fall through to the
				// non-cancelable dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
		
		txtConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				dialog.dismiss();
				Toast.makeText(context, "下载开始...", Toast.LENGTH_SHORT).show();
				// The dialog closes before the download is queued; progress is shown by the system
				// notification.
				intoDownloadManager(context, versionInfo.getAddress());
			}
		});
		txtCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Quitting casts context to Activity, so a forced dialog must be opened from an
				// Activity.
				if (versionInfo.getType()==VERSION_UPDATE_FORCED) {
					dialog.dismiss();
					((Activity) context).finish();
					MainApp.getAppInstance().clearAllActivity();
				}
				else
				dialog.dismiss();
			}
		});
		
	}
	
	@SuppressLint("NewApi")
	private void intoDownloadManager(Context context, String url)
	{
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The APK is saved under the public Downloads directory with a fixed file name.
		request.setDestinationInExternalPublicDir(DOWNLOAD_APK_PATH, APK_NAME);
		request.setDescription(APK_DESCRIPTION);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/vnd.android.package-archive");
		// Both calls make the download visible in the media scanner and the system Downloads app.
		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(true);
		// 保存当前下载任务的id
		long id = downloadManager.enqueue(request);
		SharedPreferences sPreferences = context.getSharedPreferences("downloadmkf", 0);
		sPreferences.edit().putLong("downloadId", id).commit();
	}
}
