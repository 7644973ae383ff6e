package com.app.shanjiang.cart;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.ShopTest;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderNewActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopState;

/** What the cart tests share: the app started with user 1 (13800138000) logged in, goods put into its cart. */
abstract class CartSteps extends ShopTest {

	/**
	 * Login comes before the app starts, so the app starts with the user's session.
	 */
	@Before
	public void startLoggedIn() {
		logInAsUser1();
		startApp(null);
		settle();
	}

	/** Puts a goods spec into the cart as the goods detail screen does after its spec dialog. */
	static void addToCart(String goodsId, int specId, int num) {
		OrderItem item = new OrderItem();
		item.gsId = goodsId;
		item.specId = specId;
		item.num = num;
		// The item goes into both of the app's lists, as the goods screen puts it.
		MainApp.getAppInstance().addOrderList(item, true);
		MainApp.getAppInstance().addCartList(item, true);
	}

	/** Opens the cart as the buy bag does, and waits for the server's prices. */
	static OrderNewActivity openCart() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderNewActivity.class);
		// This is the page name the buy bag sends along.
		intent.putExtra("fromPage", "购物车图标");
		OrderNewActivity cart = Robolectric.buildActivity(OrderNewActivity.class, intent).setup().get();
		// Waits until any text holding "件" shows, as the count "共3件" does.
		waitFor("the cart's prices", () -> shows(cart, "件"));
		settle();
		return cart;
	}

	/** A delivery address of user 1 as the address screens keep it (the default one). */
	static void giveAddress() {
		ShopState st = server().state();
		JSONObject a = new JSONObject();
		a.put("addressId", "501");
		a.put("userId", "1");
		a.put("consignee", "王小闪");
		a.put("mobile", "13800138000");
		a.put("provinceText", "浙江省");
		a.put("cityText", "杭州市");
		a.put("districtText", "西湖区");
		a.put("address", "文三路100号");
		a.put("bestTime", "不限");
		a.put("default", "1");
		// The address is added under the state's lock, as the cart test's coupon is.
		synchronized (st) {
			ShopState.of(st.addresses, "1").add(a);
		}
	}

	/**
	 * Substring match over every text in the window.
	 */
	static boolean shows(Activity a, String text) {
		for (String t : texts(a.getWindow().getDecorView())) if (t.contains(text)) return true;
		return false;
	}

	/**
	 * Joins all texts into one line, for substring checks across views and for failure messages.
	 */
	static String all(Activity a) {
		return String.join(" | ", texts(a.getWindow().getDecorView()));
	}
}
