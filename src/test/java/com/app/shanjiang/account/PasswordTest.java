/*
 * Covers both password flows against the shop state: resetting a forgotten password from the login
 * screen, and changing it from settings. After every attempt the stored password for PHONE is read
 * back through AccountEndpoints.byMobile. This means a refusal is proved by the password staying
 * the same, not only by the toast. The reset flow goes from the login form to GetbackPwdActivity,
 * where the phone is entered, then to ForgetPwdActivity, where the code sent into st.smsCodes is
 * used.
 */
package com.app.shanjiang.account;

import android.content.Intent;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.main.ForgetPwdActivity;
import com.app.shanjiang.main.GetbackPwdActivity;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.ModiPwdActivity;
import com.app.shanjiang.main.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import shopserver.AccountEndpoints;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountApp {

	/** Login -> forgot password: the phone is checked, a code sent; a wrong code is refused, the right one resets once. */
	@Test
	public void resetForgottenPassword() {
		ShopState st = server().state();
		LoginActivity login = loginScreen(1);
		form(login).findViewById(R.id.textView2).performClick();
		GetbackPwdActivity getback = follow(login);
		type(getback.getWindow().getDecorView(), R.id.editText1, PHONE);
		getback.findViewById(R.id.button1).performClick();
		// The phone check is asynchronous, so the test waits until the screen has started its next
		// activity before following it.
		waitFor("the reset screen", () -> Shadows.shadowOf(getback).peekNextStartedActivity() != null);
		ForgetPwdActivity reset = follow(getback);
		waitFor("the SMS code", () -> st.smsCodes.containsKey(PHONE));
		// The code is read from the shop's state, just as a user would read it from the SMS.
		String code = st.smsCodes.get(PHONE);

		View form = reset.getWindow().getDecorView();
		// Picks a code that can never match the real one: "111111" if the real code is "000000",
		// otherwise "000000".
		type(form, R.id.editText2, code.equals("000000") ? "111111" : "000000");
		type(form, R.id.editText3, "654321");
		type(form, R.id.editText4, "654321");
		reset.findViewById(R.id.button1).performClick();
		waitFor("the wrong code refused", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PASSWORD, AccountEndpoints.byMobile(st, PHONE).getString("password"));

		type(form, R.id.editText2, code);
		reset.findViewById(R.id.button1).performClick();
		// The reset screen finishing is the sign that the reset was accepted.
		waitFor("the reset to close", reset::isFinishing);
		assertEquals("654321", AccountEndpoints.byMobile(st, PHONE).getString("password"));
		// Once used, the code is removed from smsCodes, which is why the repeat below must be
		// refused.
		assertFalse(st.smsCodes.containsKey(PHONE));

		// The form still holds the used code, and only the new passwords change. Resetting the
		// toast stops the wait from matching the earlier refusal toast.
		type(form, R.id.editText3, "777777");
		type(form, R.id.editText4, "777777");
		ShadowToast.reset();
		reset.findViewById(R.id.button1).performClick();
		waitFor("the used code refused", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("654321", AccountEndpoints.byMobile(st, PHONE).getString("password"));
	}

	/** Settings -> change password: a wrong old password is refused; the right one changes it and logs out. */
	@Test
	public void changePassword() {
		logIn();
		HomeActivity home = startApp().get();
		// The modiinfo view on the me tab opens SettingActivity.
		meTab(home).findViewById(R.id.modiinfo).performClick();
		SettingActivity settings = follow(home);
		settings.findViewById(R.id.cell_changepwd).performClick();
		ModiPwdActivity modi = follow(settings);
		View form = modi.getWindow().getDecorView();
		// "111111" stands for a wrong old password, and "654321" is the new one used for both
		// attempts.
		type(form, R.id.editText1, "111111");
		type(form, R.id.editText2, "654321");
		modi.findViewById(R.id.button_reg).performClick();
		waitFor("the wrong old password refused", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PASSWORD, AccountEndpoints.byMobile(server().state(), PHONE).getString("password"));

		type(form, R.id.editText1, PASSWORD);
		modi.findViewById(R.id.button_reg).performClick();
		waitFor("the change to close", modi::isFinishing);
		assertEquals("654321", AccountEndpoints.byMobile(server().state(), PHONE).getString("password"));
		// An empty user id shows that changing the password logged the user out. The next screen
		// must be the login screen, opened with type 1.
		assertEquals("", userId());
		Intent next = Shadows.shadowOf(modi).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", 0));
	}
}
