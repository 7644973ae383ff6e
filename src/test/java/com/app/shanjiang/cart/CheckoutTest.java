/*
 * Drives the cart to place orders against the shop server's state, then checks what is stored and
 * what is shown. The first test gives user 1 an address and fills the cart with goods 103 and 104.
 * It adds a remark through RemarkActivity and pays with the default method, which answers failure.
 * It then feeds a successful PayResp to WXPayEntryActivity and checks that the order turns paid.
 * The second test sends the order for proxy pay and checks the OtherPaySuccessActivity screen.
 * Results between activities are passed by hand through Robolectric shadows.
 */
package com.app.shanjiang.cart;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.goods.activity.RemarkActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderDealOkActivity;
import com.app.shanjiang.main.OrderNewActivity;
import com.app.shanjiang.main.OtherPaySuccessActivity;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.util.PayTools;
import com.app.shanjiang.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Placing the order and paying it: the pay channels here answer unpaid; only WeChat's success answer, given by the test,
 * pays. Proxy pay places the order for a friend to pay. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends CartSteps {

	@Test
	public void placedOrderStaysUnpaidUntilWeChatAnswersSuccess() {
		giveAddress();
		addToCart("103", 1031, 1); // 259.00
		addToCart("104", 1041, 2); // 2 x 169.00
		OrderNewActivity cart = openCart();
		// 597 = 259 + 2 × 169, and the consignee's name shows that the default address was picked
		// up.
		assertTrue(all(cart), shows(cart, "王小闪") && shows(cart, "597"));

		// a remark for the order, through the remark screen
		cart.findViewById(R.id.layout_remark).performClick();
		// Takes the remark screen's intent from the cart's shadow; Robolectric does not start it,
		// so it is built here.
		ShadowActivity.IntentForResult asked = Shadows.shadowOf(cart).getNextStartedActivityForResult();
		RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, asked.intent).setup().get();
		assertTappable(remark.getWindow().getDecorView());
		((EditText) remark.findViewById(R.id.note_edit_text)).setText("工作日送货");
		remark.findViewById(R.id.submit_btn).performClick();
		// Hands the remark's result code and intent back to the cart, as the system would after
		// the remark screen finishes.
		Shadows.shadowOf(cart).receiveResult(asked.intent, Shadows.shadowOf(remark).getResultCode(),
				Shadows.shadowOf(remark).getResultIntent());
		assertTrue(all(cart), shows(cart, "工作日送货"));

		// pay now with the first pay method (Alipay): the order is placed, Alipay's SDK answers unpaid
		cart.findViewById(R.id.tv_now_pay).performClick();
		// The toast marks the end of the pay attempt, which comes after the order is placed.
		waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		ShopState st = server().state();
		List<JSONObject> orders = st.orders;
		assertEquals(1, orders.size());
		JSONObject order = orders.get(0);
		// 0 is the unpaid state; it turns to 1 only after the WeChat success answer below.
		assertEquals(0, order.getIntValue("state"));
		assertEquals(597.0, order.getDoubleValue("amount"), 0.001);
		assertEquals("工作日送货", order.getString("remark"));
		assertEquals(5, st.goodsById(104).getJSONArray("specs").getJSONObject(0).getIntValue("stock")); // 7 - 2 held
		// Placing the order empties the app's order list.
		assertTrue(MainApp.getAppInstance().getOrderList().isEmpty());

		// the same order paid with WeChat: WeChat is not on this device, so the test answers as WeChat would
		String orderNo = order.getString("order_no");
		// The order number is passed twice; the next wait watches for the app's order number being
		// set by this pay call.
		PayTools.weixinPay(cart, CustomDialog.createDialog(cart), orderNo, orderNo, 597f, "购物车", 3);
		waitFor("the WeChat pay order", () -> MainApp.getAppInstance().getOrder_no() != null);
		// order is the live JSONObject in the server state, so rereading it shows changes; it is
		// still 0 here.
		assertEquals(0, order.getIntValue("state"));
		WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent().setClassName(cart, WXPayEntryActivity.class.getName())).setup().get();
		PayResp resp = new PayResp();
		// errCode 0 is the WeChat SDK's success code.
		resp.errCode = 0;
		wx.onResp(resp);
		Activity ok = follow(wx);
		assertTrue(ok instanceof OrderDealOkActivity);
		waitFor("the paid order", () -> shows(ok, orderNo));
		// The same live object now reads paid.
		assertEquals(1, order.getIntValue("state"));
		assertTrue(all(ok), shows(ok, "597"));
	}

	@Test
	public void proxyPayPlacesTheOrderForAFriendToPay() {
		giveAddress();
		addToCart("108", 1081, 2); // 2 x 199.00
		OrderNewActivity cart = openCart();
		cart.findViewById(R.id.tv_other_pay).performClick();
		GridView channels = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
		// Position and id are both 2, with that child passed as the tapped row.
		channels.performItemClick(channels.getChildAt(2), 2, 2); // the third way to send the request
		waitFor("the proxy pay screen", () -> Shadows.shadowOf(cart).peekNextStartedActivity() != null);
		Activity sent = follow(cart);
		assertTrue(sent instanceof OtherPaySuccessActivity);
		assertTappable(sent.getWindow().getDecorView());
		JSONObject order = server().state().orders.get(0);
		assertEquals(0, order.getIntValue("state"));
		// The proxy pay URL carries the order number.
		assertTrue(order.getString("proxyPayUrl"), order.getString("proxyPayUrl").contains(order.getString("order_no")));
		// The countdown begins 00:29:, so it is already running below thirty minutes.
		waitFor("the pay time left", () -> shows(sent, "00:29:"));
		// 398.00 = 2 × 199.00.
		assertTrue(all(sent), shows(sent, order.getString("order_no")) && shows(sent, "398.00"));
	}
}
