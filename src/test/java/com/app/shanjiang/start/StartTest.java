/*
 * Drives the home screen's start work under Robolectric. Most tests sign in as user 1, build
 * HomeActivity through its lifecycle, and click or fill its views. They then wait for the server's
 * answer to show up in a view or in SharedSetting, and check both that and the record in
 * server().state(). The deep-link test instead starts the app with a VIEW intent and inspects the
 * activity it asks to open. Within a test, both the stored settings and the server state carry
 * over from one step to the next. The check-in test relies on this to send the same request twice.
 */
package com.app.shanjiang.start;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.ShopTest;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.util.SharedSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start jobs: deep links, the home header's daily share check-in and bargain strip, the user's preference. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ShopTest {
	/**
	 * The application context is used both to resolve expected strings and to read SharedSetting
	 * values.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void grant() {
		// Granted before each test so the app's permission checks for these three pass with no
		// request dialog.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void deepLinkOpensTheGoods() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sdjj://detail/goods?id=101"));
		Activity home = startApp(link);
		// Robolectric records the intents an activity starts without launching them; this one is
		// the first the home screen started.
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		// The goods id arrives as the string "101" under the extra key the detail screen reads.
		assertEquals("101", next.getStringExtra("GoodsDetailActivity_gsId"));
	}

	@Test
	public void dailyCheckInOncePerDay() {
		logInAsUser1();
		// setup() runs the activity through create, start and resume, so its start requests are
		// already sent.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View button = home.findViewById(R.id.get_shares_btn);
		TextView label = home.findViewById(R.id.get_shares_tv);
		// The record is read again after each click, so the stock checks see what the server
		// changed.
		JSONObject user = server().state().user("1");
		settle(); // what the home screen asks for at its start is answered first
		button.performClick();
		// Both conditions are awaited because the label and the stored wealth are updated
		// separately; waiting on the label alone could leave the stored wealth not yet written.
		waitFor("the shares answer", () -> label.getText().toString().equals(app.getString(R.string.geted_shares))
				&& "1.00".equals(SharedSetting.getMyWealth(app)));
		assertEquals(10, user.getIntValue("stock"));
		// another device already took today's shares: the server answers "0" and gives nothing more
		SharedSetting.setNowDay(app, "", "1");
		// The label is emptied so the wait can tell when the second answer has been shown.
		label.setText("");
		button.performClick();
		waitFor("the second answer", () -> label.getText().length() > 0);
		assertEquals(app.getString(R.string.geted_shares), label.getText().toString());
		assertEquals("今天已经领过了，明天再来", ShadowToast.getTextOfLatestToast());
		// Stock stays 10: the refused second check-in added nothing.
		assertEquals(10, user.getIntValue("stock"));
	}

	@Test
	public void bargainStripShowsTheUsersBargain() {
		logInAsUser1();
		// A bargain for goods 103, spec 1031, with two helpers, added an hour ago (the time is in
		// seconds).
		JSONObject bargain = new JSONObject();
		bargain.put("goods_id", 103);
		bargain.put("spec_id", 1031);
		bargain.put("num", 1);
		bargain.put("helpers", new JSONArray(java.util.Arrays.asList("7", "8")));
		bargain.put("add_time", System.currentTimeMillis() / 1000 - 3600);
		// A mutable list is used so the server can change this user's bargains later.
		server().state().userBargains.put("1", new java.util.ArrayList<>(Collections.singletonList(bargain)));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View strip = home.findViewById(R.id.home_bargain_layout);
		// Both visibility and the goods name are awaited, since the strip may show before its
		// content is filled.
		waitFor("the bargain strip", () -> strip.getVisibility() == View.VISIBLE && texts(strip).contains("李宁跑步鞋"));
		// 259 less two cuts of 10, down to a floor of 199: six helpers needed
		assertTrue(texts(strip) + "", texts(strip).containsAll(java.util.Arrays.asList(
				app.getString(R.string.bargaining), "已有2人帮砍(2/6)")));
	}

	@Test
	public void preferenceIsKeptAndReachesTheStartData() {
		logInAsUser1();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.loadUserPreference(); // what the me tab's preferences link does
		// The dialog is looked up by its "userInfoDialog" tag, both here and below.
		waitFor("the preference dialog", () -> home.getSupportFragmentManager().findFragmentByTag("userInfoDialog") != null);
		// Settling lets the dialog build its view and fill the category grid before the test
		// touches it.
		settle();
		View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("userInfoDialog")).getView();
		((RadioButton) dialog.findViewById(R.id.sex_woman)).setChecked(true);
		GridView cats = dialog.findViewById(R.id.cats_grid);
		// The grid holds one item per category the server has.
		assertEquals(server().state().categories.size(), cats.getAdapter().getCount());
		cats.setItemChecked(0, true);
		dialog.findViewById(R.id.confirm_btn).performClick();
		// Sex code "2" is what the app stores once the server accepts the woman choice.
		waitFor("the preference saved and its answer kept", () -> "2".equals(SharedSetting.getSexCode(app)));
		assertEquals("2", server().state().preferences.get("user:1").getString("sex"));
		assertEquals("1", server().state().preferences.get("user:1").getString("cats"));
		// the start data now tells the app the preference was collected
		MainApp.getAppInstance().loadStartData();
		// Start data may already exist from the screen's own start, so the wait also needs
		// isCollect(). Otherwise it could pass on the old bean.
		waitFor("the start data", () -> MainApp.getAppInstance().getStartData() != null
				&& MainApp.getAppInstance().getStartData().isCollect());
		assertEquals("2", MainApp.getAppInstance().getStartData().getSex());
		// The category checked in the dialog comes back selected in the new start data.
		assertTrue(MainApp.getAppInstance().getStartData().getCats().get(0).isSelected());
	}
}
