/*
 * Tests the app's HTTP path, under Robolectric, against the server reached through server(). The
 * first two tests start a load through MainApp, wait until its observer has been told, and compare
 * the parsed bean with the seed in server().state(). The third reuses one handler for two requests
 * in order. A request the server refuses still arrives in onSuccess as a parsed bean. A request to
 * a closed port arrives in onFailure and shows the no_network toast. AtomicReference holders carry
 * each callback's result out of the anonymous classes and lambdas to the asserting code.
 */
package com.app.shanjiang.start;

import com.app.shanjiang.R;
import com.app.shanjiang.ShopTest;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.PayTypeResponce;
import com.app.shanjiang.model.SharesResponce;
import com.app.shanjiang.model.StartResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The app's transport against the stand-in server: start data, parsed beans, failing answers and a closed port. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends ShopTest {
	/**
	 * Each test reaches the app's loaders, observers and stored beans through this instance.
	 */
	private final MainApp app = MainApp.getAppInstance();

	@Test
	public void startDataComesFromTheServer() {
		AtomicReference<StartResponce> told = new AtomicReference<>();
		// Registering the observer before loading lets the test check that the observer was handed
		// the very bean the app keeps.
		app.setStartDataObservable(told::set);
		app.loadStartData();
		waitFor("the start data", () -> app.getStartData() != null);
		// assertSame checks identity, not equality: the observer and getStartData() must share one
		// object, not two parses of the answer.
		assertSame(app.getStartData(), told.get());
		// One parsed category is expected for each category the server holds.
		assertEquals(server().state().categories.size(), app.getStartData().getCats().size());
		assertFalse(app.getStartData().isCollect()); // nobody told the server a preference yet
	}

	@Test
	public void parsedBeanReachesTheCaller() {
		AtomicReference<PayTypeResponce> told = new AtomicReference<>();
		// error() is left empty; if the request fails, told stays null and the wait below never
		// sees its condition.
		app.setPaymentDataObservable(new MainApp.PaymentDataObservable() {
			public void notifyData(PayTypeResponce responce) {
				told.set(responce);
			}

			public void error() {
			}
		});
		app.getPayType();
		// payList is read only after notifyData has run, so the list the loop walks is the one
		// that call filled.
		waitFor("the payments", () -> told.get() != null);
		List<String> names = new ArrayList<>();
		for (PayTypeResponce.PayData p : app.payList) names.add(p.getPayName());
		List<String> seed = new ArrayList<>();
		// The server keeps payments as raw fastjson objects, so their names are read by the
		// "payName" key. Comparing lists checks order too: a seed of [A, B] against parsed [B, A]
		// fails.
		for (Object p : server().state().payments) seed.add(((com.alibaba.fastjson.JSONObject) p).getString("payName"));
		assertEquals(seed, names);
	}

	@Test
	public void failingResultIsDeliveredAndAClosedPortFails() {
		// There are two holders so that a wait can end on either outcome, and the assertions then
		// show which callback ran.
		AtomicReference<Object> ok = new AtomicReference<>(), failed = new AtomicReference<>();
		// The handler parses each body into SharesResponce; the same instance serves both requests
		// below.
		FastJsonHttpResponseHandler<SharesResponce> handler = new FastJsonHttpResponseHandler<SharesResponce>(app, SharesResponce.class) {
			@Override
			public void onSuccess(int status, Header[] headers, SharesResponce response) {
				ok.set(response);
			}

			@Override
			public void onFailure(int status, Header[] headers, String body, Throwable error) {
				// Calling the base class first keeps its own failure handling, which the final
				// toast assertion depends on.
				super.onFailure(status, headers, body, error);
				failed.set(error);
			}
		};
		// not logged in: the server refuses, and the parsed refusal goes to onSuccess for the caller to check
		JsonRequest.get(app, JsonRequest.HOST + "m=Stock&a=getShares", handler);
		// The wait also ends on failed, so an unexpected failure is reported by the next
		// assertion.
		waitFor("the refusal", () -> ok.get() != null || failed.get() != null);
		assertNull(failed.get());
		assertFalse(((SharesResponce) ok.get()).success());
		assertEquals("请先登录", ((SharesResponce) ok.get()).getMessage());
		// nothing listens on port 1: onFailure, and the user is told the network failed
		ok.set(null);
		JsonRequest.get(app, "http://127.0.0.1:1/index.php?m=Stock&a=getShares", handler);
		// ok was cleared beforehand, so only failed can end this wait, and the next assertion
		// shows onSuccess stayed silent.
		waitFor("the failure", () -> failed.get() != null);
		assertNull(ok.get());
		// The expected text comes from the app's string resource rather than a literal.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
	}
}
