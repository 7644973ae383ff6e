/*
 * Exercises the buy path of the goods detail screen. The first test delivers a push for goods 101
 * while the app runs and follows the notification's intent through HomeActivity to
 * GoodsDetailActivity. There it checks that the spec dialog refuses to confirm until a size and an
 * in-stock colour are chosen. Blue M with quantity 2 then lands in MainApp's order list and opens
 * OrderNewActivity. The second test zeroes every spec stock of goods 104 in the server state
 * before its detail screen loads. It checks that buy and spec taps open no dialog and that
 * favouring while logged out asks for login.
 */
package com.app.shanjiang.goods;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.app.shanjiang.R;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddToCartTest extends GoodsShopTest {

	/** A goods push is opened; buying without a spec, or with the sold-out red M, is refused; blue M x2 goes to the cart. */
	@Test
	public void chooseSpecAndAddToCart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HomeActivity running = startApp(null);
		// The extras JSON carries type 4 and goods id 101, which lead the tap to that goods
		// detail.
		JPushInterface.deliverNotification(app, false, "11", 11, "上新", "碎花连衣裙到货", "{\"type\":4,\"goods_id\":\"101\"}");
		settle();
		// The intent started on the application stands for the user's tap on the notification.
		Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
		HomeActivity home = openWhileRunning(running, opened);
		GoodsDetailActivity detail = follow(home);
		waitFor("the goods", () -> "森马碎花连衣裙".equals(((TextView) detail.findViewById(R.id.gs_name_tv)).getText().toString()));
		// Counted before buying, so the check afterwards proves exactly one item was added.
		int before = MainApp.getAppInstance().getOrderList().size();

		detail.findViewById(R.id.gs_buy_tv).performClick();
		Dialog specs = ShadowDialog.getLatestDialog();
		View sizes = specs.findViewById(R.id.linearLayout5), colors = specs.findViewById(R.id.linearLayout6);
		View confirm = specs.findViewById(R.id.textView1);
		// Confirming with no size or colour shows the hint toast and keeps the dialog open.
		confirm.performClick();
		assertEquals(app.getString(R.string.gs_choose_spec_hint), ShadowToast.getTextOfLatestToast());
		assertTrue(specs.isShowing());

		withText(sizes, "M").performClick();
		withText(colors, "红色").performClick(); // red M is sold out: it takes no tap
		// Cleared so that the next toast read can only come from the next confirm.
		ShadowToast.reset();
		confirm.performClick();
		assertEquals(app.getString(R.string.gs_choose_spec_hint), ShadowToast.getTextOfLatestToast());
		// Refused, so no screen was started.
		assertNull(Shadows.shadowOf(detail).getNextStartedActivity());

		withText(colors, "蓝色").performClick();
		// button2 raises the quantity from 1 to 2.
		specs.findViewById(R.id.button2).performClick();
		assertEquals("2", ((TextView) specs.findViewById(R.id.editText1)).getText().toString());
		confirm.performClick();
		assertEquals(before + 1, MainApp.getAppInstance().getOrderList().size());
		OrderItem item = MainApp.getAppInstance().getOrderList().get(0);
		assertEquals("101", item.gsId);
		// 1013 is the spec chosen above, blue M.
		assertEquals(1013, item.specId);
		assertEquals(2, item.num);
		// Adding to the cart also opens the cart screen.
		Intent cart = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderNewActivity.class.getName(), cart.getComponent().getClassName());
	}

	/** Goods whose every spec is sold out show "已售罄" and offer no spec to buy; favouring it logged out asks for login. */
	@Test
	public void soldOutGoodsIsNotOffered() {
		JSONArray specs = server().state().goodsById(104).getJSONArray("specs");
		// Changes the server's live goods JSON before the screen loads it, so every spec reads 0.
		for (int i = 0; i < specs.size(); i++) specs.getJSONObject(i).put("stock", 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		intent.putExtra("GoodsDetailActivity_gsId", "104");
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		TextView buy = (TextView) detail.findViewById(R.id.gs_buy_tv);
		// Waits for the buy button's text, which changes once the detail has loaded.
		waitFor("the goods", () -> "已售罄".equals(buy.getText().toString()));
		buy.performClick();
		detail.findViewById(R.id.gs_spec_tv).performClick();
		// Neither tap opened a spec dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// No user is logged in here, so favouring opens the login screen instead.
		detail.findViewById(R.id.gs_fav_tv).performClick();
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
