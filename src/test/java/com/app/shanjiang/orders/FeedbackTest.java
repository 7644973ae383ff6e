/*
 * Drives the feedback and complaint screens through the UI under Robolectric and checks what the
 * in-process shop server stores for user "1". Each test seeds data with the OrderSteps helpers,
 * starts logged in on the me tab, and moves from screen to screen with follow. Server answers come
 * back asynchronously, so each test polls with waitFor. Both tests first submit an incomplete form
 * to check the refusal toast, then submit a filled form and read the stored record.
 */
package com.app.shanjiang.orders;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.main.FeedbackActivity;
import com.app.shanjiang.main.FeedbackAngryActivity;
import com.app.shanjiang.main.UserOrderActivity;
import com.app.shanjiang.main.UserOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A ListView only has child views for rows that are laid out, so the row counts waited for below
 * depend on every row fitting on this tall screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FeedbackTest extends OrderSteps {

	/** Me -> feedback: an empty text is refused; a text is sent and kept by the shop. */
	@Test
	public void sendFeedback() {
		Activity home = startLoggedIn();
		// The me tab's views may not be in place right after startLoggedIn, so the link is waited
		// for before it is clicked.
		waitFor("the feedback link", () -> home.findViewById(R.id.user_feedback) != null);
		home.findViewById(R.id.user_feedback).performClick();
		FeedbackActivity feedback = follow(home);
		feedback.findViewById(R.id.button_submit).performClick();
		assertEquals("请填写反馈信息", ShadowToast.getTextOfLatestToast());
		// settle lets any request from the refused submit finish, so the empty check below cannot
		// pass just because a send was still in flight.
		settle();
		// This same list is checked again after the second submit, so the test watches it fill
		// rather than fetching the feedback again.
		List<JSONObject> kept = ShopState.of(server().state().feedback, "1");
		assertTrue(kept.isEmpty());

		((EditText) feedback.findViewById(R.id.edt_text)).setText("希望增加夜间模式 100% thanks");
		feedback.findViewById(R.id.button_submit).performClick();
		waitFor("the feedback kept", () -> !kept.isEmpty());
		assertEquals("希望增加夜间模式 100% thanks", kept.get(0).getString("content"));
		waitFor("the screen closed", feedback::isFinishing);
		// The thanks toast is read only once the screen is finishing, when the latest toast is the
		// success one and not the refusal above.
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	/** A received order's detail -> complain: refused without a text; with two kinds, a text and a photo it is kept. */
	@Test
	public void complainAboutOrder() throws Exception {
		// The ints after the age are goods id, spec id and count. O501 is a second order, so the
		// row for O500 has to be picked by its number.
		order("O500", 3, 60, 104, 1041, 1);
		order("O501", 1, 30, 101, 1011, 1);
		Activity home = startLoggedIn();
		home.findViewById(R.id.cell_myorder).performClick();
		UserOrderActivity orders = follow(home);
		ListView list = orders.findViewById(R.id.listView2);
		waitFor("the orders", () -> list.getChildCount() == 2);
		row(list, "O500").findViewById(R.id.click_ll).performClick();
		UserOrderDetailActivity detail = follow(orders);
		waitFor("the complain button", () -> detail.findViewById(R.id.button_ts).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.button_ts).performClick();
		FeedbackAngryActivity complain = follow(detail);

		GridView kinds = complain.findViewById(R.id.angry_type_layout);
		// Kind positions 0 and 3 are picked; they come back below as types "1,4", each one more
		// than its position.
		kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
		kinds.performItemClick(kinds.getAdapter().getView(3, null, kinds), 3, 3);
		complain.findViewById(R.id.button_submit).performClick();
		// Chosen kinds alone are refused while the text is still empty.
		assertEquals("请填写投诉信息", ShadowToast.getTextOfLatestToast());

		// The photo grid starts with only its add cell, so the helper returns once the grid holds
		// two cells, the add cell and the new photo.
		addPhotoFromGallery(complain, (GridView) complain.findViewById(R.id.angry_img_gridView));
		((EditText) complain.findViewById(R.id.edt_text)).setText("快递员态度很差");
		complain.findViewById(R.id.button_submit).performClick();
		List<JSONObject> kept = ShopState.of(server().state().feedback, "1");
		waitFor("the complaint kept", () -> !kept.isEmpty());
		JSONObject c = kept.get(0);
		assertEquals("O500", c.getString("order_no"));
		assertEquals("1,4", c.getString("types"));
		assertEquals("快递员态度很差", c.getString("content"));
		// The single gallery photo arrives as a single entry in the stored complaint.
		assertEquals(1, c.getJSONArray("photos").size());
		waitFor("the screen closed", complain::isFinishing);
		assertEquals("您的投诉已受理", ShadowToast.getTextOfLatestToast());
	}
}
