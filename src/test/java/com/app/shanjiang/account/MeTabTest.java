/*
 * Checks that the home screen's me tab shows the logged-in user's counts and links. The test fills
 * the shared shop state from server() with orders, a return, favourites, followed brands and
 * history for user "1", plus records for user "2" that must not be counted. It then logs in, waits
 * for the badges and checks each one. Finally it checks the order of the link cells, clicks each
 * one and compares the started activity's class, plus any "favor_type" extra, with the expected
 * entry.
 */
package com.app.shanjiang.account;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.goods.viewmodel.FavorViewModel;
import com.app.shanjiang.main.FeedbackActivity;
import com.app.shanjiang.main.FavorActivity;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.MyBargainActivity;
import com.app.shanjiang.main.MySingleActivity;
import com.app.shanjiang.main.UserAddrsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AccountApp {

	/** The me tab counts the logged-in user's orders by state, returns, favourites, brands and history; each link opens its screen. */
	@Test
	public void meTabShowsTheUsersCountsAndLinks() {
		ShopState st = server().state();
		// Only these orders get a fresh add_time, in seconds. This keeps the two state-0 orders
		// open, so the pay badge expects "2" and not three.
		for (int state : new int[] {0, 0, 1, 2, 3, 4}) order(st, "1", state).put("add_time", System.currentTimeMillis() / 1000);
		order(st, "1", 0); // unpaid since long ago: past its pay time, closed, not counted
		// User "2"'s orders and favourite are noise that must not leak into user "1"'s badges.
		order(st, "2", 0);
		order(st, "2", 1);
		JSONObject ret = new JSONObject();
		ret.put("return_no", "R1");
		ret.put("user_id", "1");
		ret.put("state", 0);
		st.returns.add(ret);
		ShopState.of(st.favourites, "1").addAll(Arrays.asList(101, 102));
		ShopState.of(st.followedBrands, "1").add(1);
		ShopState.of(st.history, "1").addAll(Arrays.asList(101, 102, 103));
		ShopState.of(st.favourites, "2").add(103);

		logIn();
		HomeActivity home = startApp().get();
		View me = meTab(home);
		// Only the pay badge is polled, and the other badges are asserted straight after it. So
		// they must be filled no later than this one.
		waitFor("the counts", () -> "2".equals(text(me, R.id.tv_waitpay_nums)));
		assertEquals("1", text(me, R.id.tv_waitsend_nums));
		assertEquals("1", text(me, R.id.tv_waitgoods_nums));
		assertEquals("1", text(me, R.id.tv_regoods_nums));
		// The expected numbers come from the seeding above: two favourites (101, 102), one brand
		// and three history entries.
		assertEquals("2", text(me, R.id.user_like));
		assertEquals("1", text(me, R.id.user_brand));
		assertEquals("3", text(me, R.id.user_history));
		assertEquals("小闪", text(me, R.id.username_tv));

		// Insertion order is kept because it is also the order the link cells must appear in on
		// screen.
		Map<String, String> opens = new LinkedHashMap<>();
		opens.put("收货地址", UserAddrsActivity.class.getName());
		opens.put("我的收藏", FavorActivity.class.getName() + " " + FavorViewModel.FavorTypeEnume.FAVOR_GOODS);
		opens.put("浏览足迹", FavorActivity.class.getName() + " " + FavorViewModel.FavorTypeEnume.LOOK_HISTORY);
		opens.put("关注品牌", FavorActivity.class.getName() + " " + FavorViewModel.FavorTypeEnume.FAVOR_BRAND);
		opens.put("我的砍价", MyBargainActivity.class.getName());
		opens.put("我的晒单", MySingleActivity.class.getName());
		opens.put("意见反馈", FeedbackActivity.class.getName());
		ViewGroup links = me.findViewById(R.id.links_layout);
		// keySet() prints as "[收货地址, …, 意见反馈]". Replacing the closing bracket appends the trailing
		// 偏好设置 cell, which is shown but not clicked, so the layout must hold exactly these labels
		// in this order.
		assertEquals(opens.keySet().toString().replace("]", ", 偏好设置]"), texts(links).toString());
		for (Map.Entry<String, String> link : opens.entrySet()) {
			cellOf(links, link.getKey()).performClick();
			// Robolectric's getNextStartedActivity removes the intent it returns, so each pass
			// sees only the activity its own click started.
			Intent next = Shadows.shadowOf(home).getNextStartedActivity();
			Object type = next.getSerializableExtra("favor_type");
			// The link label is the failure message. The three FavorActivity links differ only by
			// their favor_type extra, which is appended after a space to match the expected
			// string.
			assertEquals(link.getKey(), link.getValue(), next.getComponent().getClassName() + (type == null ? "" : " " + type));
		}
	}

	/**
	 * Appends an order numbered "O" plus a fresh st.newId() to the shared list and returns it, so
	 * the caller can add fields. An order with no add_time is treated as old, as the unpaid one
	 * above shows.
	 */
	private static JSONObject order(ShopState st, String userId, int state) {
		JSONObject o = new JSONObject();
		o.put("order_no", "O" + st.newId());
		o.put("user_id", userId);
		o.put("state", state);
		st.orders.add(o);
		return o;
	}

	/**
	 * The id must name a TextView in root; if it doesn't, this throws a cast exception or a
	 * null-pointer exception.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The link cell whose label is the given name. */
	private static View cellOf(ViewGroup links, String name) {
		// Searches two levels: each child of links is cast to a row, and each row child is a cell.
		// A cell matches if any text under it equals the name, and an AssertionError is thrown
		// when no cell matches.
		for (int r = 0; r < links.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) links.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				View cell = row.getChildAt(i);
				if (texts(cell).contains(name)) return cell;
			}
		}
		throw new AssertionError("no link " + name);
	}
}
