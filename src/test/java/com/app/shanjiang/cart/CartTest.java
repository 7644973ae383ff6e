package com.app.shanjiang.cart;

import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.main.OrderNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cart: prices, the special's coupon and the total as the server computes them from the goods and quantities;
 * no checkout without a delivery address. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends CartSteps {

	@Test
	public void cartShowsTheServersTotalsAndFollowsTheQuantity() {
		ShopState st = server().state();
		synchronized (st) {
			// The coupon is already received, so the cart's special applies 30 off from the start.
			ShopState.of(st.receivedCoupons, "1").add(31); // 森马满200减30, taken on the goods screen
		}
		addToCart("101", 1011, 1); // 129.00
		addToCart("102", 1021, 2); // 2 x 89.00
		OrderNewActivity cart = openCart();
		String shown = all(cart);
		assertTrue(shown, shown.contains("共3件"));
		assertTrue(shown, shown.contains("森马春装特卖"));
		assertTrue(shown, shown.contains("已减¥30.00"));
		assertTrue(shown, shown.contains("¥277")); // 129 + 2 x 89 - 30
		assertTappable(cart.getWindow().getDecorView()); // each row's check box among them

		// one more dress: the server prices the cart anew
		View dressRow = row(cart, "森马碎花连衣裙");
		// button2 raises the dress from 1 to 2.
		dressRow.findViewById(R.id.button2).performClick();
		// Worked: 2 x 129 + 2 x 89 - 30 = 406.
		waitFor("the new total", () -> all(cart).contains("¥406"));
		shown = all(cart);
		assertTrue(shown, shown.contains("共4件"));

		// no delivery address yet: paying is refused before anything is sent
		assertTrue(shown, shown.contains("请先添加收货地址"));
		cart.findViewById(R.id.tv_now_pay).performClick();
		settle();
		assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
		// No order reached the server.
		assertTrue(server().state().orders.isEmpty());
	}

	/** The cart line showing the goods name. */
	static View row(OrderNewActivity cart, String name) {
		// Each special group keeps its goods rows in goods_layout; the row returned is the child
		// whose texts hold the name.
		ViewGroup list = cart.findViewById(R.id.linearLayout1);
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup goods = list.getChildAt(i).findViewById(R.id.goods_layout);
			for (int j = 0; j < goods.getChildCount(); j++)
				if (texts(goods.getChildAt(j)).contains(name)) return goods.getChildAt(j);
		}
		throw new AssertionError("no cart line " + name + " in " + all(cart));
	}
}
