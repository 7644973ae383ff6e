/*
 * Chains into default uncaught-exception handling. The constructor remembers whichever handler was
 * the default at that moment, and uncaughtException either passes the crash on to it or ends the
 * process itself. When MainApp.INNER_STATE is 1 or 2, the stack trace is appended to a local error
 * log and the crash goes on to the saved handler. In any other state, a toast is shown, the error
 * is reported through MobclickAgent, and all activities are cleared before the process is killed.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 继承Thread.UncaughtExceptionHandler接口
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	//系统默认的未捕获异常处理器
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	//程序的Application对象
	private MainApp application;
	private String dateFormat = "yyyy-MM-dd HH:mm:ss";
	private SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);

	public MyUncaughtExceptionHandler(MainApp application) {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.application = application;
	}

	/**
	 * 当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
	 * thread为出现未捕捉异常的线程
	 * ex为未捕捉的异常
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		// A false result with no saved handler also takes the kill branch, so even a null ex ends
		// the process when there is no default handler.
		if (!handleException(ex) && mDefaultHandler != null) {
			//如果自定义的没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			//关闭所有Activity并结束进程
			MainApp.getAppInstance().clearAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息
	 *
	 * @param ex
	 * @return true:已上报该异常,由本类结束进程;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		if (MainApp.INNER_STATE == 1 || MainApp.INNER_STATE == 2) {
			Context context = application.getApplicationContext();
			if (context != null) {
				saveErrorLog(context, ex);
			}
			return false;
		} else {
			// Toast.makeText needs a thread with a prepared Looper, so the message runs on its own
			// looping thread rather than on the crashing one.
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					Toast.makeText(application.getApplicationContext(), "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
					Looper.loop();
				}
			}.start();

			MobclickAgent.reportError(application, ex);
			MobclickAgent.onKillProcess(application);
			return true;
		}
	}

	private void saveErrorLog(Context context, Throwable ex) {
		String path;
		String errorLogName = "error_log.txt";
		// External storage is used only when it is mounted; otherwise the log goes under the app's
		// private files directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory() + "/sdjj_error_logs/";
		} else {
			path = context.getFilesDir() + "/logs/";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		FileWriter fw = null;
		PrintWriter pw = null;
		try {
			File file = new File(path + errorLogName);
			if (!file.exists()) {
				file.createNewFile();
			}
			// true opens the file in append mode, so each crash adds a timestamped separator line
			// and its stack trace after earlier entries. Any IOException along the way is dropped
			// without a trace.
			fw = new FileWriter(file, true);
			pw = new PrintWriter(fw);
			pw.println("--------------------" + (dateFormatter.format(new Date())) + "---------------------");
			ex.printStackTrace(pw);
		} catch (IOException e) {
		} finally {
			if (pw != null) {
				pw.close();
			}
			try {
				if (fw != null) {
					fw.close();
				}
			} catch (IOException e) {
			}
		}
	}

}
