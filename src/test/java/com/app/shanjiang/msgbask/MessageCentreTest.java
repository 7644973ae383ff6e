/*
 * Seeds the server for user "1" with a shipped order O100, a return message and a system message,
 * and registers a customer-service session with POPManager. It then walks the message centre
 * opened from the me tab. It checks the message kinds with their unread counts, and clears session
 * unread counts through a confirm dialog. On the trade message screen it checks the three tabs,
 * each a third of the pager's width. Opening the order detail from a logistics row marks the ship
 * message read. Last, it checks the URL of the system message page.
 */
package com.app.shanjiang.msgbask;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.main.UserOrderDetailActivity;
import com.app.shanjiang.user.activity.MessageCenterActivity;
import com.app.shanjiang.user.activity.MessageListActivity;
import com.app.shanjiang.user.activity.TradeMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;
import com.qiyukf.unicorn.api.pop.ShopInfo;

import org.robolectric.shadows.ShadowDialog;

import shopserver.MessageEndpoints;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends LoggedIn {

	/** Me -> message centre: kinds with unread counts; trade messages from a shipped order and a return; reading one. */
	@Test
	public void messageCentreShowsAndReadsTradeMessages() {
		ShopState st = server().state();
		order("O100", 1, 103, 1031, "李宁跑步鞋");
		// ship returns its message object; the test keeps it to read its "read" field once the row
		// is opened.
		JSONObject shipped = MessageEndpoints.ship(st, "O100", 1, "SF12345");
		MessageEndpoints.addMessage(st, "1", "return", "退货申请", "退货单R200已提交", "return_no", "R200");
		// A system message has no extra key or value.
		MessageEndpoints.addMessage(st, "1", "system", "上新", "春装上新", null, null);

		// Registered before the centre opens, so session_recycler shows the shop name and its last
		// text.
		POPManager.addSession(new Session("shop9", "您好", System.currentTimeMillis(), 2), new ShopInfo("闪电客服", null));
		Activity home = startLoggedIn();
		MessageCenterActivity centre = openFromMe(home, R.id.message);
		RecyclerView kinds = centre.findViewById(R.id.message_recycler);
		waitFor("the message kinds", () -> texts(kinds).contains("交易消息"));
		// Exact order and counts: one system message, and two trade messages from the shipment and
		// the return.
		assertEquals("[系统消息, 1, 交易消息, 2]", texts(kinds).toString());
		assertTrue(texts(centre.findViewById(R.id.session_recycler)).containsAll(java.util.Arrays.asList("闪电客服", "您好")));
		// text_action with its confirm dialog sets the session's unread count to zero.
		centre.findViewById(R.id.text_action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals(0, POPManager.getSessionList().get(0).getUnreadCount());

		clickRow(kinds, 1);
		TradeMessageActivity trade = follow(centre);
		waitFor("the logistics message", () -> texts(trade.findViewById(R.id.view_pager)).contains("SF12345"));
		assertTrue(texts(trade.getWindow().getDecorView()).toString(), texts(trade.findViewById(R.id.logistics_number_tv)).contains("1"));
		assertTappable(trade.getWindow().getDecorView());
		// Each tab's parent width must equal the pager width divided by three, using integer
		// division.
		for (int tab : new int[] {R.id.logistics_tab_tv, R.id.return_tab_tv, R.id.compensate_tab_tv}) // each tab with its count: a third of the row
			assertEquals(trade.findViewById(R.id.view_pager).getWidth() / 3, ((View) trade.findViewById(tab).getParent()).getWidth());
		RecyclerView logistics = trade.findViewById(R.id.logistics_recyler);
		assertTrue(texts(logistics).toString(), texts(logistics).containsAll(java.util.Arrays.asList("已发货", "顺丰速运", "李宁跑步鞋")));

		assertTrue(texts(trade.findViewById(R.id.return_recyler)).contains("退货单R200已提交"));
		// Opening the logistics row starts the order detail for O100 and marks the ship message
		// read at the server, so the tab's count disappears.
		clickRow(logistics, 0);
		Intent detail = Shadows.shadowOf(trade).getNextStartedActivity();
		assertEquals(UserOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("O100", detail.getStringExtra("order_no"));
		waitFor("the message read", () -> shipped.getIntValue("read") == 1);
		waitFor("the logistics count gone", () -> !trade.findViewById(R.id.logistics_number_tv).isShown());

		// Row 0 is the system kind; its page is a web view loading the system list for user 1.
		clickRow(kinds, 0);
		MessageListActivity list = follow(centre);
		assertTappable(list.getWindow().getDecorView());
		String url = Shadows.shadowOf((android.webkit.WebView) list.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertTrue(url, url.contains("m=Message&a=systemList&user_id=1"));
	}
}
