/*
 * Opens an order's detail screen from the order lists and checks what it shows and where its
 * buttons lead. The first test stores an address for user "1" and a shipped order that points at
 * it. It then reads the detail's texts, the phone call placed through a bound extension and the
 * online after-sale chat. The second test opens a cancelled order and checks that buying again
 * fills the cart and starts the cart screen. Orders come from the order helper, which stores state
 * 2 as 1 and ships the order with waybill SF1234567890.
 */
package com.app.shanjiang.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderNewActivity;
import com.app.shanjiang.main.UserOrderActivity;
import com.app.shanjiang.main.UserOrderDetailActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The height keeps every list row laid out, so getChildCount below counts all the orders in a
 * list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderDetailTest extends OrderSteps {

	/** To receive -> the shipped order's detail: state, courier steps, address, goods; the brand's desk by phone
	 *  (the login phone bound to its extension first) and the after-sale desk online. */
	@Test
	public void shippedOrderDetailAndService() {
		// The address is keyed by addressId "9001", which O201's address_id points at, so the
		// detail can show this consignee and the joined address text checked below.
		JSONObject address = new JSONObject();
		address.put("addressId", "9001");
		address.put("consignee", "张三");
		address.put("mobile", "13900000000");
		address.put("provinceText", "上海");
		address.put("cityText", "上海市");
		address.put("districtText", "浦东新区");
		address.put("address", "世纪大道1号");
		address.put("bestTime", "工作日");
		address.put("default", "1");
		ShopState.of(server().state().addresses, "1").add(address);
		// Lines of goods 101 ×1 and 104 ×2 give the "3件商品" total. State 2 ships this order, so it
		// is the only row in the to-receive list; O202 stays in state 1 and is never shipped.
		order("O201", 2, 40, 101, 1011, 1, 104, 1041, 2).put("address_id", "9001");
		order("O202", 1, 30, 102, 1021, 1);

		Activity home = startLoggedIn();
		home.findViewById(R.id.rel_waitgoods).performClick();
		UserOrderActivity toReceive = follow(home);
		ListView list = toReceive.findViewById(R.id.listView2);
		waitFor("the shipped order", () -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.delivery_layout).performClick();
		UserOrderDetailActivity detail = follow(toReceive);
		// The whole content view is scanned because the expected texts are spread over several
		// parts of the screen.
		View content = detail.findViewById(android.R.id.content);
		waitFor("the detail", () -> texts(content).contains("待收货"));
		List<String> shown = texts(content);
		// Province, city, district and street are expected joined with no separator, as one exact
		// text.
		for (String s : new String[]{"订单编号：O201", "收货人：张三", "上海上海市浦东新区世纪大道1号", "森马碎花连衣裙", "李宁运动卫衣",
				"顺丰速运", "SF1234567890", "您的订单已由顺丰速运揽收，运单号SF1234567890", "3件商品,共 "})
			assertTrue(s + " in " + shown, shown.contains(s));

		detail.findViewById(R.id.contact_seller_lin).performClick();
		JSONObject user = server().state().user("1");
		// The dial intent is checked only after the server has stored the binding of the login
		// phone to the extension.
		waitFor("the phone bound to the extension", () -> user.containsKey("phoneBind"));
		assertEquals("11", user.getJSONObject("phoneBind").getString("ext_code")); // the brand's desk
		Intent dial = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The digits after the comma are the same ext_code "11" checked above.
		assertEquals("tel:400-800-8888,11", dial.getData().toString());

		// Counting first lets the test require exactly one new consultation, whatever came before,
		// and read it at that index.
		int before = Unicorn.getConsultations().size();
		detail.findViewById(R.id.return_goods_contacts_lin).performClick();
		assertEquals(before + 1, Unicorn.getConsultations().size());
		ConsultSource chat = Unicorn.getConsultations().get(before);
		assertEquals("O201", chat.custom);
		assertEquals("O201", chat.productDetail.getTitle());
	}

	/** All orders -> a cancelled order's detail -> buy again: its goods go to the cart and the cart opens. */
	@Test
	public void rebuyCancelledOrder() {
		// O150 is stored in state 4, which the detail shows as cancelled. O151 is a second order,
		// so the row has to be chosen by its number.
		order("O150", 4, 60, 102, 1021, 2);
		order("O151", 3, 90, 104, 1041, 1);
		Activity home = startLoggedIn();
		home.findViewById(R.id.cell_myorder).performClick();
		UserOrderActivity orders = follow(home);
		ListView list = orders.findViewById(R.id.listView2);
		waitFor("the orders", () -> list.getChildCount() == 2);
		row(list, "O150").findViewById(R.id.click_ll).performClick();
		UserOrderDetailActivity detail = follow(orders);
		waitFor("the detail", () -> texts(detail.findViewById(android.R.id.content)).contains("已取消"));
		detail.findViewById(R.id.button_buy2).performClick();
		// Under Robolectric the cart screen is only recorded as started, so its intent is checked
		// and the screen is not run.
		Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderNewActivity.class.getName(), next.getComponent().getClassName());
		// The cart's first line must carry the order line's goods id as a string, spec 1021 and
		// count 2.
		OrderItem item = MainApp.getAppInstance().getOrderList().get(0);
		assertEquals("102", item.gsId);
		assertEquals(1021, item.specId);
		assertEquals(2, item.num);
	}
}
