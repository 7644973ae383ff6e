package com.app.shanjiang.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderDealOkActivity;
import com.app.shanjiang.main.UserNoPayActivity;
import com.app.shanjiang.main.UserOrderActivity;
import com.app.shanjiang.main.UserOrderActivity2;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.util.PayTools;
import com.app.shanjiang.view.PullToRefreshView;
import com.app.shanjiang.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp") // tall enough that a whole page of orders is laid out
public class MyOrdersTest extends OrderSteps {

	/** Me -> my orders: all orders newest first, a second page, cancel the unpaid one, delete the received one;
	 *  the to-receive tab shows only the shipped order with its courier. */
	@Test
	public void listPageCancelAndDelete() {
		for (int i = 0; i < 8; i++) order("O10" + i, 4, 100 + i, 102, 1021, 1);
		order("O200", 3, 50, 104, 1041, 1);
		order("O201", 2, 40, 101, 1011, 1);
		order("O202", 1, 30, 101, 1013, 2);
		order("O203", 0, 5, 101, 1011, 1, 104, 1041, 1);
		int stockBefore = server().state().goodsById(101).getJSONArray("specs").getJSONObject(0).getIntValue("stock");

		Activity home = startLoggedIn();
		home.findViewById(R.id.cell_myorder).performClick();
		UserOrderActivity orders = follow(home);
		ListView list = orders.findViewById(R.id.listView2);
		waitFor("the first page", () -> list.getAdapter() != null && list.getChildCount() == 10);
		List<String> first = texts(list.getChildAt(0));
		assertTrue(first.toString(), first.contains("O203") && first.contains("待付款") && first.contains("2件商品，共 "));
		assertTrue(texts(row(list, "O201")).contains("待收货"));
		orders.onFooterRefresh((PullToRefreshView) orders.findViewById(R.id.scrollView1));
		waitFor("the second page", () -> list.getAdapter().getCount() == 12);

		row(list, "O203").findViewById(R.id.btn_pay).performClick(); // pay again: the pay path takes the order
		waitFor("a pay order for it", () -> server().state().payments2.values().stream()
				.anyMatch(p -> "O203".equals(p.getString("order_no"))));
		row(list, "O203").findViewById(R.id.btn_chanel_order).performClick();
		confirm();
		waitFor("the cancelled order", () -> texts(row(list, "O203")).contains("用户手动取消"));
		assertEquals(4, stored("O203").getIntValue("state"));
		assertEquals("the held stock goes back", stockBefore + 1,
				server().state().goodsById(101).getJSONArray("specs").getJSONObject(0).getIntValue("stock"));

		assertEquals("a paid order has no delete", android.view.View.GONE, row(list, "O202").findViewById(R.id.btn_dele_order).getVisibility());
		row(list, "O200").findViewById(R.id.btn_dele_order).performClick();
		confirm();
		waitFor("the deleted order gone", () -> list.getAdapter().getCount() == 11);
		assertNull(stored("O200"));
		assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());

		orders.finish();
		home.findViewById(R.id.rel_waitgoods).performClick();
		UserOrderActivity toReceive = follow(home);
		ListView shipped = toReceive.findViewById(R.id.listView2);
		waitFor("the to-receive list", () -> shipped.getChildCount() == 1);
		List<String> row = texts(shipped.getChildAt(0));
		assertTrue(row.toString(), row.contains("O201") && row.contains("已由顺丰速运发出，运单号SF1234567890"));
	}

	/** A proxy-paid order: "friend has paid" is refused while unpaid, and leads to the to-ship list once the friend paid.
	 *  The older screens list all orders and the unpaid one. */
	@Test
	public void proxyPayCheck() {
		order("O300", 0, 3, 104, 1041, 1).put("proxy_type", "1");
		order("O301", 1, 20, 101, 1011, 1);
		Activity home = startLoggedIn();
		home.findViewById(R.id.rel_nopay).performClick();
		UserOrderActivity unpaid = follow(home);
		ListView list = unpaid.findViewById(R.id.listView2);
		waitFor("the unpaid list", () -> list.getChildCount() == 1);
		assertTrue(texts(list).contains("等待好友付款"));
		list.getChildAt(0).findViewById(R.id.btn_other_pay_success).performClick();
		waitFor("the refusal", () -> "好友还未付款".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(unpaid.isFinishing());

		stored("O300").put("state", 1); // the friend paid through the shared link
		list.getChildAt(0).findViewById(R.id.btn_other_pay_success).performClick();
		waitFor("the to-ship list", () -> unpaid.isFinishing());
		UserOrderActivity toShip = follow(unpaid);
		ListView paid = toShip.findViewById(R.id.listView2);
		waitFor("both paid orders", () -> paid.getChildCount() == 2);

		ActivityController<UserNoPayActivity> olderNopay = Robolectric.buildActivity(UserNoPayActivity.class).setup();
		waitFor("no unpaid order yet", () -> olderNopay.get().findViewById(R.id.layout_no).getVisibility() == View.VISIBLE);
		stored("O300").put("state", 0);
		UserOrderActivity2 olderAll = Robolectric.buildActivity(UserOrderActivity2.class).setup().get();
		ListView all = olderAll.findViewById(R.id.listView2);
		waitFor("the older list of all orders", () -> all.getChildCount() == 2);
		assertTrue(texts(all).toString(), texts(all).contains("[待付款] ") && texts(all).contains("[待发货] "));
		UserNoPayActivity older = olderNopay.pause().resume().get(); // back on it: the order unpaid again shows
		ListView nopay = older.findViewById(R.id.listView1);
		waitFor("the older unpaid list", () -> nopay.getAdapter() != null);
		assertEquals(View.VISIBLE, older.findViewById(R.id.scrollView).getVisibility());
		assertEquals(1, nopay.getAdapter().getCount());
		assertTrue(texts(nopay.getAdapter().getView(0, null, nopay)).contains("共169.00元,1件商品"));
	}

	/** An unpaid order paid from my orders with WeChat, in a run that placed no order: WeChat's success answer
	 *  ends on the pay result and the WeChat screen is finished. */
	@Test
	public void payUnpaidWithWeChat() {
		order("O400", 0, 5, 101, 1011, 1).put("pay_type", 3);
		Activity home = startLoggedIn();
		home.findViewById(R.id.rel_nopay).performClick();
		UserOrderActivity unpaid = follow(home);
		ListView list = unpaid.findViewById(R.id.listView2);
		waitFor("the unpaid order", () -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.btn_pay).performClick(); // WeChat is not on this device, the app says so:
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the pay goes on as with WeChat there, answered as WeChat would
		PayTools.weixinPay(unpaid, CustomDialog.createDialog(unpaid), "O400", "O400", 129f, unpaid.getString(R.string.wait_pay_list), 3);
		waitFor("the WeChat pay order", () -> MainApp.getAppInstance().getOrder_no() != null);
		WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent().setClassName(unpaid, WXPayEntryActivity.class.getName())).setup().get();
		PayResp resp = new PayResp();
		resp.errCode = 0;
		wx.onResp(resp);
		assertTrue(wx.isFinishing());
		Activity ok = follow(wx);
		assertTrue(ok instanceof OrderDealOkActivity);
		waitFor("the paid order", () -> stored("O400").getIntValue("state") == 1 && texts(ok.getWindow().getDecorView()).contains("支付成功"));
	}
}
