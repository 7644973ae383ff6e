package com.app.shanjiang.msgbask;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.shanjiang.R;
import com.app.shanjiang.main.AboutusActivity;
import com.app.shanjiang.main.ClassifyActivity;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderDealOkActivity;
import com.app.shanjiang.main.OrderNewActivity;
import com.app.shanjiang.main.PreheatFragment;
import com.app.shanjiang.main.PromotionDetailActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.main.UserOrderDetailActivity;
import com.app.shanjiang.main.WebviewActivity;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.util.SharedSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends LoggedIn {
	/**
	 * Set in the test before go or next is called; both helpers read these fields.
	 */
	private PromotionDetailActivity page;
	private WebView web;

	private String go(String link) {
		return go(web, link);
	}

	/** Follows a link as the page in the web view would. */
	private static String go(WebView view, String link) {
		WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
		// True means the client handled the link itself instead of letting the web view load it.
		assertTrue(link, client.shouldOverrideUrlLoading(view, link));
		// Runs tasks posted to the main looper, such as the reply load, before the last URL is
		// read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return Shadows.shadowOf(view).getLastLoadedUrl();
	}

	private Intent next() {
		Intent i = Shadows.shadowOf(page).getNextStartedActivity();
		// Fails with a clear message when a link started no activity.
		assertNotNull("nothing started", i);
		return i;
	}

	/** The web pages load their URLs, and each sdjj:// link a page follows reaches its screen or answers the page. */
	@Test
	public void pagesLoadAndBridgeLinksReachTheirScreens() {
		Application app = RuntimeEnvironment.getApplication();
		Activity home = startLoggedIn();
		// The host comes from the shanjiang.host system property, with a local default.
		String host = System.getProperty("shanjiang.host", "http://127.0.0.1:8080/");
		Intent open = new Intent(home, PromotionDetailActivity.class).putExtra("PromotionDetailActivity_activeUrl", host + "wap/a.html");
		page = Robolectric.buildActivity(PromotionDetailActivity.class, open).setup().get();
		web = page.findViewById(R.id.gs_webview);
		// The promotion page appends user_id=1; the plain, about and preheat pages load their URLs
		// unchanged.
		assertEquals(host + "wap/a.html?user_id=1", Shadows.shadowOf(web).getLastLoadedUrl());
		WebviewActivity plain = Robolectric.buildActivity(WebviewActivity.class, new Intent(home, WebviewActivity.class).putExtra("webviewUrl", host + "wap/b.html")).setup().get();
		assertEquals(host + "wap/b.html", Shadows.shadowOf((WebView) plain.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertTappable(plain.getWindow().getDecorView());
		AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class, new Intent(home, AboutusActivity.class).putExtra("url", host + "wap/about.html")).setup().get();
		assertEquals(host + "wap/about.html", Shadows.shadowOf((WebView) about.findViewById(R.id.webview1)).getLastLoadedUrl());
		FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its web view exists for the assertion.
		tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PreheatFragment(host + "wap/preheat.html")).commitNow();
		assertEquals(host + "wap/preheat.html", Shadows.shadowOf((WebView) tab.findViewById(R.id.gs_webview)).getLastLoadedUrl());

		// The user is logged in, so the page is answered with isLogin(1).
		assertEquals("javascript:isLogin(1)", go("sdjj://checkLogin"));
		assertEquals("javascript:getOS(android)", go("sdjj://checkOS"));
		assertEquals("javascript:getVersion(" + MainApp.getVersion() + ")", go("sdjj://checkVersion"));
		// Already logged in, the login link loads the decoded return_url directly.
		assertEquals("http://127.0.0.1/wap/me.html", go("sdjj://login?return_url=http%3A%2F%2F127.0.0.1%2Fwap%2Fme.html"));
		go("sdjj://web?url=http%3A%2F%2F127.0.0.1%2Fwap%2Fc.html");
		Intent web2 = next();
		assertEquals(PromotionDetailActivity.class.getName(), web2.getComponent().getClassName());
		assertEquals("http://127.0.0.1/wap/c.html", web2.getStringExtra("PromotionDetailActivity_activeUrl"));
		// buy takes comma-separated lists, one goods id, count and spec per position.
		go("sdjj://buy?goods_id=101,103&num=1,2&spec_id=1011,1031");
		assertEquals(OrderNewActivity.class.getName(), next().getComponent().getClassName());
		go("sdjj://goods?goodsId=102");
		assertEquals("102", next().getStringExtra("GoodsDetailActivity_gsId"));
		go("sdjj://classifySpecial?catId=1&catName=%E5%A5%B3%E8%A3%85");
		Intent classify = next();
		assertEquals(ClassifyActivity.class.getName(), classify.getComponent().getClassName());
		assertEquals("女装", classify.getStringExtra("ClassifyActivity_title"));
		go("sdjj://special?specialId=21");
		assertEquals("21", next().getStringExtra("SpecialGoodsActivity_gsId"));
		go("sdjj://order?orderno=O9");
		Intent order = next();
		assertEquals(UserOrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("O9", order.getStringExtra("order_no"));
		go("sdjj://call?phone=4008001234");
		// call starts an intent whose data is a tel: URI with the given number.
		assertEquals("tel:4008001234", next().getData().toString());
		go("sdjj://myStock?myWealth=12.5");
		// myStock only saves the value through SharedSetting; no screen starts.
		assertEquals("12.5", SharedSetting.getMyWealth(app));
		go("sdjj://paySuccess?payno=P77");
		Intent paid = next();
		assertEquals(OrderDealOkActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals("P77", paid.getStringExtra("pay_no"));
		// payFalure is matched as spelled; the decoded desc becomes the toast.
		go("sdjj://payFalure?desc=%E6%94%AF%E4%BB%98%E5%A4%B1%E8%B4%A5");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// shareConf is URL-encoded JSON; following the link opens the share dialog.
		go("sdjj://share?imgUrl=x.png&shareContent=c&shareTitle=t&activeUrl=u&showType=0&shareConf=%7B%22shareData%22%3A%5B%7B%22type%22%3A%221%22%7D%5D%7D");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Cleared so the check sees only the activity started by backHome.
		Shadows.shadowOf(app).clearNextStartedActivities();
		go("sdjj://backHome");
		assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// close is sent to the plain web screen's own view, which then finishes.
		go((WebView) plain.findViewById(R.id.web_view), "sdjj://close");
		assertTrue(plain.isFinishing());
		go("sdjj://coupon?coupon=C31");
		// coupon returns the code in the result intent under couponCode and finishes the promotion
		// page.
		assertEquals("C31", Shadows.shadowOf(page).getResultIntent().getStringExtra("couponCode"));
		assertTrue(page.isFinishing());
	}
}
