package com.app.shanjiang.msgbask;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.ShopTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopState;

/** The app started as user "1" (13800138000) after login, and orders made as the shop keeps them. */
abstract class LoggedIn extends ShopTest {

	/** Saves the login as LoginActivity does after Safe/login, then starts the app from its launcher. */
	static Activity startLoggedIn() {
		logInAsUser1();
		// The push alias matches the logged-in user id.
		JPushInterface.setAlias(RuntimeEnvironment.getApplication(), "1", null);
		Activity home = startApp(null);
		// Lets the start-up work finish before the caller looks at the screen.
		settle();
		return home;
	}

	/** Opens the me tab and taps one of its entries (R.id.message, user_bask, user_bargain), as the user would. */
	static <T extends Activity> T openFromMe(Activity home, int entry) {
		home.findViewById(com.app.shanjiang.R.id.tab_me).performClick();
		// The tab's entries are only tapped once they are shown.
		waitFor("the me tab entry", () -> home.findViewById(entry) != null && home.findViewById(entry).isShown());
		// Cleared so that follow() returns the entry's screen and not one started earlier.
		Shadows.shadowOf(home).clearNextStartedActivities();
		home.findViewById(entry).performClick();
		return follow(home);
	}

	/** An order of user 1 as Order/add makes it, in the given state (1 = paid). */
	static JSONObject order(String orderNo, int state, int goodsId, int specId, String name) {
		ShopState st = server().state();
		JSONObject o = new JSONObject();
		o.put("order_no", orderNo);
		o.put("user_id", "1");
		o.put("state", state);
		JSONObject g = new JSONObject();
		g.put("goods_id", goodsId);
		g.put("spec_id", specId);
		g.put("num", 1);
		// The price comes from the shop's goods, so goodsId must be one the state knows.
		g.put("price", st.goodsById(goodsId).getDoubleValue("price"));
		g.put("name", name);
		JSONArray goods = new JSONArray();
		goods.add(g);
		o.put("goods", goods);
		// num is always 1, so the amount equals the price.
		o.put("amount", g.getDoubleValue("price"));
		// The time is in seconds. Callers overwrite it to set the order of orders.
		o.put("add_time", System.currentTimeMillis() / 1000);
		synchronized (st) {
			st.orders.add(o);
		}
		return o;
	}

	/** Clicks the list row at the position, as a tap on it would. */
	static void clickRow(RecyclerView list, int position) {
		// position is a child index, so it counts only rows that are already laid out.
		waitFor("row " + position, () -> list.getChildCount() > position);
		View row = list.getChildAt(position);
		row.performClick();
	}
}
