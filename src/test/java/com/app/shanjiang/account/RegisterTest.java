/*
 * Registers a new user from the me tab's register button. The SMS code is read from st.smsCodes
 * and typed in with a password. After the screen closes, the test checks that the shop stores the
 * user and has used up the code. It also checks that the app's user id, UserInfoCache and the push
 * alias all hold the new id. A second attempt with the same phone must be refused both when asking
 * for a code and when submitting, without adding a user.
 */
package com.app.shanjiang.account;

import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.user.common.UserInfoCache;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import shopserver.AccountEndpoints;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountApp {
	/**
	 * The test relies on this phone not being registered yet in the shop state.
	 */
	private static final String NEW_PHONE = "13900139000";

	/** Me tab -> register: an SMS code, then the new user is kept by the shop and logged in; the phone can't register twice. */
	@Test
	public void registerWithSmsCode() {
		ShopState st = server().state();
		HomeActivity home = startApp().get();
		meTab(home).findViewById(R.id.btn_reg).performClick();
		LoginActivity reg = follow(home);
		View form = form(reg);
		type(form, R.id.edit_hone, NEW_PHONE);
		form.findViewById(R.id.text_reset).performClick();
		waitFor("the SMS code", () -> st.smsCodes.containsKey(NEW_PHONE));
		// Both the stored code and the "sent" toast are awaited, so the code request has fully
		// completed before typing.
		waitFor("the code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

		type(form, R.id.check_code, st.smsCodes.get(NEW_PHONE));
		type(form, R.id.edit_password, "abc123");
		form.findViewById(R.id.button_reg).performClick();
		waitFor("the registration to close", reg::isFinishing);

		JSONObject user = AccountEndpoints.byMobile(st, NEW_PHONE);
		assertNotNull(user);
		assertEquals("abc123", user.getString("password"));
		assertFalse(st.smsCodes.containsKey(NEW_PHONE));
		assertEquals(user.getString("id"), userId());
		// The cached user id and the push alias must both match the id the shop assigned to the
		// new user.
		assertEquals(user.getString("id"), UserInfoCache.getInstance().getUserId(reg));
		assertEquals(user.getString("id"), JPushInterface.getAlias());

		// The user count is recorded so the refused registration can be shown to add nobody.
		int users = st.users.size();
		LoginActivity again = loginScreen(0);
		View form2 = form(again);
		type(form2, R.id.edit_hone, NEW_PHONE);
		form2.findViewById(R.id.text_reset).performClick();
		waitFor("the code refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// No code was sent, so any value will do; the refusal must come from the phone already
		// being registered.
		type(form2, R.id.check_code, "123456");
		type(form2, R.id.edit_password, "abc123");
		// The toast is cleared so the wait needs a fresh refusal, not the one from the code
		// request.
		ShadowToast.reset();
		form2.findViewById(R.id.button_reg).performClick();
		waitFor("the registration refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(users, st.users.size());
		assertFalse(again.isFinishing());
	}
}
