package com.app.shanjiang.account;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.shanjiang.R;
import com.app.shanjiang.ShopTest;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.StartupActivity;
import com.app.shanjiang.util.SharedSetting;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The app as a user drives it for the account jobs: started from its launcher, the me tab, the login screen. */
abstract class AccountApp extends ShopTest {
	/**
	 * PHONE is user 1's number, the one that logInAsUser1 stores.
	 */
	static final String PHONE = "13800138000", PASSWORD = "123456";

	/**
	 * Granted before every test, as the app asks for these on start.
	 */
	@Before
	public void grantPermissions() {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Starts the app from its launcher and follows it to the home screen (kept as a controller to resume it). */
	static ActivityController<HomeActivity> startApp() {
		// Unlike ShopTest.startApp, this returns the controller so tests can pause and resume
		// home.
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		waitFor("the start screen to hand on", () -> Shadows.shadowOf(startup).peekNextStartedActivity() != null);
		// getNextStartedActivity takes the intent, unlike peek, so a later follow() will not see
		// it again.
		Intent next = Shadows.shadowOf(startup).getNextStartedActivity();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
		settle();
		return home;
	}

	/** Taps the me tab and lets its server answers arrive. */
	static View meTab(HomeActivity home) {
		home.findViewById(R.id.tab_me).performClick();
		// The tab fills from server answers, so they are let arrive before returning.
		settle();
		return home.findViewById(R.id.main_content);
	}

	/** The login screen as the me tab opens it: type 1 logs in, 0 registers. */
	static LoginActivity loginScreen(int type) {
		// Built directly, so tests need not go through the me tab to reach the form.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** The form that the login screen shows (login or register fragment). */
	static View form(LoginActivity login) {
		// The tag must match the one LoginActivity gives its fragment; otherwise this throws a
		// NullPointerException.
		return login.getSupportFragmentManager().findFragmentByTag("loginFragTag").getView();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Logs in as user 1 on the login screen and waits till it has closed. */
	static void logIn() {
		LoginActivity login = loginScreen(1);
		View form = form(login);
		type(form, R.id.editText1, PHONE);
		type(form, R.id.editText2, PASSWORD);
		form.findViewById(R.id.button1).performClick();
		// Finishing is the sign of success. A refused login fails here after 15 seconds.
		waitFor("the login to close", login::isFinishing);
	}

	static String userId() {
		// The empty default means no user is stored, that is, logged out.
		return SharedSetting.getUser_id(RuntimeEnvironment.getApplication(), "");
	}
}
