/*
 * Covers asking for a return from an order's detail and sending the courier details for a return
 * the shop agreed to. All steps go through the UI against the in-process shop server. The first
 * test walks through the return form's checks, which refuse a submit with no cause and a quality
 * cause with no photo. It then makes a full submit and compares the stored return, the user's
 * newest message and the detail screen it opens. The second test seeds an agreed return, opens it
 * from the returns list and sends a courier and a waybill number.
 */
package com.app.shanjiang.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.main.AskForReturnActivity;
import com.app.shanjiang.main.RejectActivity;
import com.app.shanjiang.main.RejectDetailActivity;
import com.app.shanjiang.main.UserOrderActivity;
import com.app.shanjiang.main.UserOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A tall screen keeps every row of the order and return lists laid out, so the child counts below
 * match the data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ReturnTest extends OrderSteps {

	/** Order detail -> return one item: refused without a cause, and for a quality fault without a photo; with the
	 *  cause, a note and a photo from the gallery it is applied and its detail asked for. */
	@Test
	public void applyForReturn() throws Exception {
		// O400 is received (state 3) with two lines, goods 101 ×2 and 104 ×1. The return is asked
		// for the first line, so goods 101 appears in the stored return.
		order("O400", 3, 60, 101, 1011, 2, 104, 1041, 1);
		order("O401", 0, 5, 102, 1021, 1);
		Activity home = startLoggedIn();
		home.findViewById(R.id.cell_myorder).performClick();
		UserOrderActivity orders = follow(home);
		ListView list = orders.findViewById(R.id.listView2);
		waitFor("the orders", () -> list.getChildCount() == 2);
		row(list, "O400").findViewById(R.id.click_ll).performClick();
		UserOrderDetailActivity detail = follow(orders);
		LinearLayout goods = detail.findViewById(R.id.dynamic_layout);
		// The detail adds one child per goods line, so two children show once the order has
		// loaded.
		waitFor("the goods of the order", () -> goods.getChildCount() == 2);
		goods.getChildAt(0).findViewById(R.id.tv_return).performClick();
		AskForReturnActivity ask = follow(detail);
		Spinner causes = ask.findViewById(R.id.spinner);
		// Waiting for all five causes makes position 2 exist before it is selected.
		waitFor("the return causes", () -> causes.getAdapter() != null && causes.getAdapter().getCount() == 5);

		// A submit with no cause chosen is refused with the required-fields toast.
		ask.findViewById(R.id.commit_btn).performClick();
		assertEquals("请填写必选项", ShadowToast.getTextOfLatestToast());
		// Position 2 shows the quality cause and is stored below as cause "2".
		causes.setSelection(2);
		TextView reason = ask.findViewById(R.id.return_reason_tv);
		waitFor("the quality cause", () -> "质量问题".equals(reason.getText().toString()));
		((EditText) ask.findViewById(R.id.return_introduce_et)).setText("拉链坏了");
		// Clearing toasts first makes the next assertion see a toast from this submit, not the
		// identical one left from the first refusal.
		ShadowToast.reset();
		ask.findViewById(R.id.commit_btn).performClick();
		assertEquals("a quality fault needs a photo", "请填写必选项", ShadowToast.getTextOfLatestToast());
		// settle lets any request finish, so the empty returns list shows nothing was stored.
		settle();
		assertTrue(server().state().returns.isEmpty());

		addPhotoFromGallery(ask, (GridView) ask.findViewById(R.id.return_gridView));
		// One press of the add button leads to the stored num 2, the full count of that order
		// line.
		ask.findViewById(R.id.return_num_add_iv).performClick();
		ask.findViewById(R.id.commit_btn).performClick();
		// The detail screen is only recorded as started, so the test polls for the intent rather
		// than a running screen.
		waitFor("the return detail", () -> Shadows.shadowOf(ask).peekNextStartedActivity() != null);
		JSONObject ret = server().state().returns.get(0);
		assertEquals("O400", ret.getString("order_no"));
		assertEquals("101", ret.getString("goods_id"));
		assertEquals("2", ret.getString("cause"));
		assertEquals(2, ret.getIntValue("num"));
		assertEquals("拉链坏了", ret.getString("explain"));
		assertEquals(1, ret.getJSONArray("photos").size());
		assertEquals(0, ret.getIntValue("state"));
		List<JSONObject> messages = ShopState.of(server().state().messages, "1");
		// The user's newest message carries the number of the new return.
		assertEquals(ret.getString("return_no"), messages.get(messages.size() - 1).getString("return_no"));
		Intent next = Shadows.shadowOf(ask).peekNextStartedActivity();
		assertEquals(RejectDetailActivity.class.getName(), next.getComponent().getClassName());
		// The return number reaches the detail screen through this extra.
		assertEquals(ret.getString("return_no"), next.getStringExtra("RejectDetailActivity_returnNo"));
	}

	/** Me -> returns: an agreed return -> its detail -> the courier and its number are sent. */
	@Test
	public void sendReturnBack() {
		order("O410", 3, 60, 104, 1041, 1);
		// O411 is paid but has no return, so the returns list should show a single row.
		order("O411", 1, 30, 101, 1011, 1);
		// The return is stored directly in the server's shape. ret is kept so the waits below can
		// read the server's changes on this same object.
		JSONObject ret = new JSONObject();
		ret.put("return_no", "R410");
		ret.put("user_id", "1");
		ret.put("order_no", "O410");
		ret.put("goods_id", 104);
		ret.put("spec_id", 1041);
		ret.put("num", 1);
		ret.put("price", 169.0);
		ret.put("cause", "1");
		ret.put("state", 1); // the shop agreed
		ret.put("add_time", System.currentTimeMillis() / 1000 - 3600);
		server().state().returns.add(ret);

		Activity home = startLoggedIn();
		home.findViewById(R.id.rel_regoods).performClick();
		RejectActivity returns = follow(home);
		ListView returnList = returns.findViewById(R.id.listView2);
		waitFor("the returns", () -> returnList.getChildCount() == 1);
		assertTrue(texts(returnList).toString(), texts(returnList).containsAll(Arrays.asList("退货单号：R410", "待寄回", "李宁运动卫衣")));
		((LinearLayout) returnList.getChildAt(0).findViewById(R.id.dynamic_layout)).getChildAt(0).performClick();
		waitFor("the return detail", () -> Shadows.shadowOf(returns).peekNextStartedActivity() != null);
		RejectDetailActivity agreed = follow(returns);
		// Two couriers are offered; position 1 shows "中通快递" and is stored as logistics_company_id
		// 2.
		Spinner couriers = agreed.findViewById(R.id.logistics_name_spider);
		waitFor("the couriers", () -> couriers.getAdapter() != null && couriers.getAdapter().getCount() == 2);
		// For an agreed return the delivery form is shown.
		assertEquals(View.VISIBLE, agreed.findViewById(R.id.layout_delivery).getVisibility());
		assertTrue(texts(agreed.findViewById(android.R.id.content)).contains("订单号：O410"));
		couriers.setSelection(1);
		waitFor("the second courier", () -> "中通快递".equals(((TextView) agreed.findViewById(R.id.logistics_name_tv)).getText().toString()));
		((EditText) agreed.findViewById(R.id.edt_text)).setText("ZT20240001");
		agreed.findViewById(R.id.btn_return).performClick();
		// State 2 on the same stored object shows the server accepted the courier details, so the
		// number and company can be checked next.
		waitFor("the courier number at the server", () -> ret.getIntValue("state") == 2);
		assertEquals("ZT20240001", ret.getString("delivery_no"));
		assertEquals(2, ret.getIntValue("logistics_company_id"));
		waitFor("the answer", () -> "物流信息已提交".equals(ShadowToast.getTextOfLatestToast()));
	}
}
