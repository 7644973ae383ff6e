/*
 * Drives the account screens as a user would, against the shop server that ShopTest seeds for each
 * test. The first test opens login from the me tab, checks the password visibility toggle, logs
 * in, then checks the stored user and the push, chat and analytics state; it then logs out from
 * settings and checks that all of it is cleared. The second test checks logins that must not go
 * through. Both use AccountApp's helpers to start screens, type into the form and wait on the main
 * looper.
 */
package com.app.shanjiang.account;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.SettingActivity;
import com.app.shanjiang.user.common.UserInfoCache;
import com.app.shanjiang.user.common.UserTypeEnum;
import com.qiyukf.unicorn.api.Unicorn;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountApp {

	/** Me tab -> log in (the password's show and hide icons differ): the user is kept, push alias and tags, chat and analytics told; settings -> log out clears them. */
	@Test
	public void logInFromMeTabAndOutFromSettings() {
		ActivityController<HomeActivity> controller = startApp();
		HomeActivity home = controller.get();
		meTab(home).findViewById(R.id.btn_login).performClick();
		LoginActivity login = follow(home);
		View form = form(login);
		type(form, R.id.editText1, PHONE);
		type(form, R.id.editText2, PASSWORD);
		ImageView eye = (ImageView) form.findViewById(R.id.img_hide);
		EditText password = (EditText) form.findViewById(R.id.editText2);
		// The icon colour before any tap; it must be visible, change after one tap and return
		// after a second.
		int shown = colourOf(eye);
		eye.performClick();
		assertNotEquals(0, Color.alpha(shown));
		assertNotEquals(shown, colourOf(eye));
		// Checked between the two taps: after one tap the field must use the password variation.
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
		eye.performClick();
		assertEquals(shown, colourOf(eye));
		// Events are counted first so that only those added by this login are searched below.
		int events = TalkingDataAppCpa.getEvents().size();
		form.findViewById(R.id.button1).performClick();
		waitFor("the login to close", login::isFinishing);

		UserInfoCache cache = UserInfoCache.getInstance();
		assertEquals("1", userId());
		assertEquals("小闪", cache.getUserName(login));
		assertEquals(UserTypeEnum.OLD, cache.getUserType(login));
		assertEquals("1", JPushInterface.getAlias());
		assertEquals(Collections.singleton("1"), JPushInterface.getTags());
		assertEquals("1", Unicorn.getUserInfo().userId);
		assertTrue(TalkingDataAppCpa.getEvents().subList(events, TalkingDataAppCpa.getEvents().size()).contains("onLogin|1"));

		// The home screen is paused and resumed, as when returning from login, before its texts
		// are read.
		controller.pause().resume();
		settle();
		assertTrue(texts(home.findViewById(R.id.main_content)).contains("小闪"));
		assertFalse(home.findViewById(R.id.logout_layout).isShown());

		home.findViewById(R.id.modiinfo).performClick();
		SettingActivity settings = follow(home);
		settings.findViewById(R.id.layout_logout).performClick();
		// Logout finishes the settings screen at once, with no waiting, and leaves the stored user
		// id empty.
		assertTrue(settings.isFinishing());
		assertEquals("", userId());
		assertEquals("", JPushInterface.getAlias());
		assertNull(Unicorn.getUserInfo());
		controller.pause().resume();
		assertTrue(home.findViewById(R.id.btn_login).isShown());
		assertFalse(texts(home.findViewById(R.id.main_content)).contains("小闪"));
	}

	/** The colour that the image's solid shape shows in its current state. */
	private static int colourOf(ImageView image) {
		// Expects the drawable's current state to be a GradientDrawable; any other drawable fails
		// the cast.
		return ((GradientDrawable) image.getDrawable().getCurrent()).getColor().getDefaultColor();
	}

	/** An empty phone is not sent, an empty password and a wrong one are refused, platform sign-in is not authorised. */
	@Test
	public void refusedLogins() {
		LoginActivity login = loginScreen(1);
		View form = form(login);
		// Only the password is filled, so the phone is empty, and no toast at all is expected.
		type(form, R.id.editText2, PASSWORD);
		form.findViewById(R.id.button1).performClick();
		settle();
		assertEquals(0, ShadowToast.shownToastCount());

		type(form, R.id.editText1, PHONE);
		type(form, R.id.editText2, "");
		form.findViewById(R.id.button1).performClick();
		// The empty-password check answers before any request, so nothing needs to settle.
		assertEquals(login.getString(R.string.not_empty_password), ShadowToast.getTextOfLatestToast());

		type(form, R.id.editText2, "654321");
		form.findViewById(R.id.button1).performClick();
		// The wrong password reaches the server, whose answer arrives on another thread, so the
		// test waits for the toast.
		waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", userId());

		// Counted before the sign-in tap, to prove that the tap creates no user.
		int users = server().state().users.size();
		form.findViewById(R.id.qq_login).performClick();
		settle();
		assertEquals("", userId());
		assertEquals(users, server().state().users.size());
		assertFalse(login.isFinishing());
		// Nothing was started for the sign-in, and the login screen stays open.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
