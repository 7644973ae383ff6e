/*
 * Drives one bargain from start to purchase across the goods detail screen, my bargains list, the
 * bargain page and the order screen. The fake server's state confirms that sharing started the
 * bargain. The steps must run in order: the bargain only exists after the first share, and the
 * list, page and buy steps read it. The list is checked again after a rebuilt, recreated copy of
 * the screen. The app's order list and bargain goods list hold what each buy passed on.
 */
package com.app.shanjiang.msgbask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.MyBargainActivity;
import com.app.shanjiang.main.OrderNewActivity;
import com.app.shanjiang.main.PromotionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BargainTest extends LoggedIn {

	/** Sharing a bargain goods item starts the bargain (one cut); my bargains list it; its page and buying at its price. */
	@Test
	public void startListOpenAndBuyBargain() {
		Activity home = startLoggedIn();
		// The extra key picks goods 103, the id that the order list, the bargain page URL and the
		// bargain buy are later checked against.
		Intent detail = new Intent(home, GoodsDetailActivity.class).putExtra("GoodsDetailActivity_gsId", "103");
		GoodsDetailActivity shoes = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
		waitFor("the goods shown", () -> texts(shoes.getWindow().getDecorView()).contains("李宁跑步鞋"));
		shoes.findViewById(R.id.gs_share_tv).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		GridView ways = share.findViewById(R.id.gridView);
		// Each cell is built fresh from the adapter, so the click does not depend on the grid
		// being laid out. Position 0 is the first share way.
		ways.performItemClick(ways.getAdapter().getView(0, null, ways), 0, 0);
		// computeIfAbsent stores the list under user "1" when it is missing, so the condition
		// below reads the same list object that the server adds the new bargain to.
		List<JSONObject> bargains = server().state().userBargains.computeIfAbsent("1", k -> new java.util.ArrayList<>());
		waitFor("the bargain started", () -> !bargains.isEmpty());
		settle();
		shoes.findViewById(R.id.gs_share_tv).performClick(); // the started bargain's sheet buys it
		ShadowDialog.getLatestDialog().findViewById(R.id.bargain_buy_btn).performClick();
		Dialog specs = ShadowDialog.getLatestDialog();
		withText(specs.findViewById(R.id.linearLayout5), "42").performClick();
		withText(specs.findViewById(R.id.linearLayout6), "黑色").performClick();
		specs.findViewById(R.id.textView1).performClick();
		assertEquals(OrderNewActivity.class.getName(), Shadows.shadowOf(shoes).getNextStartedActivity().getComponent().getClassName());
		assertEquals("103", MainApp.getAppInstance().getOrderList().get(0).gsId);

		MyBargainActivity mine = openFromMe(home, R.id.user_bargain);
		RecyclerView ongoing = mine.findViewById(R.id.bargain_pager).findViewById(R.id.bargain_list);
		waitFor("the ongoing bargain", () -> texts(ongoing).contains("李宁跑步鞋"));
		assertTappable(mine.getWindow().getDecorView());
		// The list of texts is the failure message, so a mismatch shows what the row drew. "(1/6)"
		// counts the one cut made by the share.
		assertTrue(texts(ongoing).toString(), texts(ongoing).containsAll(Arrays.asList("¥249.00", "已有1人帮砍(1/6)")));
		// The rebuilt screen is a separate controller from the first one, so recreating it leaves
		// the first screen's list usable for the row taps further down.
		ActivityController<MyBargainActivity> turned = Robolectric.buildActivity(MyBargainActivity.class, mine.getIntent()).setup();
		android.view.ViewGroup loaded = turned.get().findViewById(R.id.bargain_pager); // both pages loaded, as the user sees them
		// Both pager pages must be present and each loading view gone before the recreate, so the
		// count after it compares loaded pages.
		waitFor("both pages loaded", () -> loaded.getChildCount() == 2
				&& loaded.getChildAt(0).findViewById(R.id.loading).getVisibility() == View.GONE
				&& loaded.getChildAt(1).findViewById(R.id.loading).getVisibility() == View.GONE);
		turned.recreate(); // turning the device: the ongoing bargain stays under 砍价中 alone
		View pages = turned.get().findViewById(R.id.bargain_pager);
		waitFor("the ongoing bargain again", () -> texts(pages).contains("李宁跑步鞋"));
		settle();
		// Exactly one occurrence across the whole pager, so the bargain shows on one page only and
		// is not repeated on the other after the recreate.
		assertEquals(texts(pages).toString(), 1, java.util.Collections.frequency(texts(pages), "李宁跑步鞋"));

		// The row belongs to the first screen, so the started activity is read from that screen's
		// shadow.
		clickRow(ongoing, 0);
		Intent page = Shadows.shadowOf(mine).getNextStartedActivity();
		assertEquals(PromotionDetailActivity.class.getName(), page.getComponent().getClassName());
		PromotionDetailActivity promotion = Robolectric.buildActivity(PromotionDetailActivity.class, page).setup().get();
		assertTappable(promotion.getWindow().getDecorView());
		String url = Shadows.shadowOf((android.webkit.WebView) promotion.findViewById(R.id.gs_webview)).getLastLoadedUrl();
		// The URL carries goods 103 and user 1, the same user key that the server's bargains were
		// read under.
		assertTrue(url, url.endsWith("wap/bargain/103.html?user_id=1"));

		ongoing.getChildAt(0).findViewById(R.id.bargain_share_tv).performClick(); // 找人砍价: the bargain's share ways
		GridView friends = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
		assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView()); // its close button
		List<String> shown = new java.util.ArrayList<>();
		// Texts are collected cell by cell in adapter order, so the equality also checks the order
		// of the share ways.
		for (int i = 0; i < friends.getAdapter().getCount(); i++) shown.addAll(texts(friends.getAdapter().getView(i, null, friends)));
		assertEquals(Arrays.asList("微信好友", "QQ好友", "短信"), shown);

		ongoing.getChildAt(0).findViewById(R.id.bargain_buy_tv).performClick();
		Intent buy = Shadows.shadowOf(mine).getNextStartedActivity();
		assertEquals(OrderNewActivity.class.getName(), buy.getComponent().getClassName());
		// The bargain flag tells this buy apart from the one made from the detail sheet. Both buys
		// record goods 103.
		assertTrue(buy.getBooleanExtra("bargain", false));
		assertEquals("103", MainApp.getAppInstance().getBargainGoodsList().get(0).gsId);
	}
}
