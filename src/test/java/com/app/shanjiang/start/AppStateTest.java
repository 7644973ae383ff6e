package com.app.shanjiang.start;

import android.content.Context;
import android.view.LayoutInflater;

import com.app.shanjiang.ShopTest;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.databinding.TitleBarBinding;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.LoginResponce;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.user.common.SynchronizeUserInfo;
import com.app.shanjiang.user.common.UserInfoCache;
import com.app.shanjiang.user.common.UserTypeEnum;
import com.app.shanjiang.util.SharedSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the app keeps: the cart list rules, a data binding, the cached login and the user's type. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest extends ShopTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final MainApp app = MainApp.getAppInstance();

	private static OrderItem item(String goods, int spec, int num) {
		OrderItem i = new OrderItem();
		i.gsId = goods;
		i.specId = spec;
		i.num = num;
		return i;
	}

	@Test
	public void orderListRules() {
		List<Integer> sizes = new ArrayList<>();
		// Records the list size after each change, in order.
		MainApp.OnOrderListSizeChangeListener listener = sizes::add;
		app.onChangeLis.add(listener);
		app.setUser_id("1");
		app.addOrderList(item("101", 1011, 1), true);
		app.addOrderList(item("101", 1011, 2), true);  // same goods and spec: merged
		app.addOrderList(item("101", 1013, 1), true);  // other spec: a line of its own, first
		// Replaces the merged count of 1 + 2 = 3 with 5.
		app.addOrderList(item("101", 1011, 5), false); // not merged: the count is replaced
		assertEquals(2, app.getOrderList().size());
		assertEquals(1013, app.getOrderList().get(0).specId);
		assertEquals(5, app.getOrderList().get(1).num);
		// 1 of spec 1013 plus 5 of spec 1011 make 6 for goods 101.
		assertEquals(6, app.countnumById("101"));
		app.removeOrderItem(app.getOrderList().get(0));
		// Sizes after add, merge, new line, replace and remove: 1, 1, 2, 2, 1.
		assertEquals(java.util.Arrays.asList(1, 1, 2, 2, 1), sizes);
		// kept per user: another user has an empty cart, and the first one's comes back
		app.resetOrderList("2");
		assertTrue(app.getOrderList().isEmpty());
		app.resetOrderList("1");
		// Back to user 1's cart: only the spec 1011 line of 5 is left after the remove.
		assertEquals(5, app.getOrderList().get(0).num);
	}

	@Test
	public void titleBarBindingShowsItsTitle() {
		TitleBarBinding binding = TitleBarBinding.inflate(LayoutInflater.from(context));
		binding.setTitleBar(() -> "我的收藏");
		// Bindings are applied lazily; this forces the title onto the text view before it is read.
		binding.executePendingBindings();
		assertEquals("我的收藏", binding.titleTv.getText().toString());
	}

	@Test
	public void cachedLoginAndTheUsersType() {
		LoginResponce login = new LoginResponce();
		login.setUserId("1");
		login.setUserName("小闪");
		login.setUserType(0);
		login.setMyWealth("1.00");
		login.setAutoLogin(true);
		UserInfoCache cache = UserInfoCache.getInstance();
		cache.setUserInfo(context, cache.createUserInfo(login));
		// The id is read from what setUserInfo saved, so the app and the cache agree on user 1.
		app.setUser_id(SharedSetting.getUser_id(context, ""));
		assertTrue(cache.isLogin(context));
		assertTrue(Util.getLoginStatus(context));
		assertEquals("小闪", SharedSetting.getUser_name(context, ""));
		assertEquals("1.00", cache.getUserInfo(context).getMyWealth());
		// the server knows user 1 as an old customer: the cache and the push tag follow it
		SynchronizeUserInfo.loadUserType(context);
		waitFor("the user type", () -> cache.getUserType(context) == UserTypeEnum.OLD);
		// Lets the tag request finish before the tags are read.
		settle();
		assertEquals(Collections.singleton("1"), JPushInterface.getTags());
		cache.clearCache(context);
		// Clearing the cache ends the login.
		assertFalse(cache.isLogin(context));
	}
}
