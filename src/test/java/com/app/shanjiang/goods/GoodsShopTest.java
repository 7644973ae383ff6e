package com.app.shanjiang.goods;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.shanjiang.ShopTest;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.StartupActivity;
import com.app.shanjiang.util.SharedSetting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The app started from its launcher (optionally as user "1" after login), and taps as a user makes them. */
abstract class GoodsShopTest extends ShopTest {

	/** Saves the login as LoginActivity does after Safe/login. */
	static void logIn() {
		Application app = RuntimeEnvironment.getApplication();
		SharedSetting.setUser_id(app, "1");
		SharedSetting.setUser_name(app, "13800138000");
		MainApp.getAppInstance().isLogin = true;
		MainApp.getAppInstance().setUser_id("1");
	}

	/** Starts the launcher with the given intent (null: as the launcher icon does) and follows it to the home screen. */
	static Activity start(Intent launch) {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		StartupActivity startup = (launch == null ? Robolectric.buildActivity(StartupActivity.class)
				: Robolectric.buildActivity(StartupActivity.class, launch)).setup().get();
		waitFor("the start screen to hand on", () -> Shadows.shadowOf(startup).peekNextStartedActivity() != null);
		return follow(startup);
	}

	/** The first view under root showing exactly this text, or null. */
	static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** Taps the row of the list that shows the text, as a tap on it would. */
	static void tapRow(AdapterView<?> list, String text) {
		waitFor("a row showing " + text, () -> rowWith(list, text) != null);
		View row = rowWith(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static View rowWith(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
		return null;
	}

	/** Taps the view: the nearest of it and its parents that takes taps gets the click. */
	static void tap(View v) {
		View target = v;
		while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
			if (target.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) target.getParent();
				int position = list.getPositionForView(target);
				list.performItemClick(target, position, list.getItemIdAtPosition(position));
				return;
			}
			target = (View) target.getParent();
		}
		target.performClick();
	}

	/** Lays out a view that shows outside the activity's window (a drop-down), as the window would. */
	static View laidOut(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}
}
