/*
 * Drives the app's push handling through JPushInterface's register, deliverMessage and
 * deliverNotification while the app runs as user "1". The first test checks that the registration
 * id reaches the server and SharedPreferences. A custom message then becomes a notification whose
 * view shows the text around an emoji image, and whose tap opens the special named in the extras.
 * Opening a type 5 notification reaches home, which routes on to trade messages on the compensate
 * tab. The second test shows that an unknown type only opens home.
 */
package com.app.shanjiang.msgbask;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.user.activity.TradeMessageActivity;
import com.app.shanjiang.user.viewmodel.TradeMessageViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPendingIntent;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends LoggedIn {

	/** The push service registers, sends a custom message with an emoji, then the user opens a trade-message notification. */
	@Test
	public void receiverSavesIdDrawsMessageAndRoutesOpenedNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HomeActivity running = (HomeActivity) startLoggedIn();
		// The id returned here must match both the server's registration for "1" and the stored
		// preference.
		String regId = JPushInterface.register(app);
		waitFor("the registration id at the server", () -> regId.equals(server().state().registrations.get("1")));
		// The default "" makes a missing preference fail the comparison.
		assertEquals(regId, app.getSharedPreferences("com.app.shanjiang", Context.MODE_PRIVATE).getString("registrationId", ""));

		// The extras JSON has type 3 with special_id "21", which the notification's tap intent
		// must carry.
		JPushInterface.deliverMessage(app, "7", "闪降", "好价[1f600]快来", "{\"result\":1,\"type\":3,\"special_id\":\"21\"}");
		settle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
		FrameLayout parent = new FrameLayout(app);
		// Applies the RemoteViews into a parent, so the test can read the real views' texts and
		// find the emoji image.
		android.view.View drawn = shown.contentView.apply(app, parent);
		assertTrue(texts(drawn).toString(), texts(drawn).containsAll(java.util.Arrays.asList("好价", "快来")));
		assertNotNull(drawn.findViewById(com.app.shanjiang.R.id.iv_enj));
		ShadowPendingIntent tap = Shadows.shadowOf(shown.contentIntent);
		assertEquals(SpecialGoodsActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
		assertEquals("21", tap.getSavedIntent().getStringExtra("SpecialGoodsActivity_gsId"));

		// The extras carry type 5; opening the notification first starts HomeActivity.
		JPushInterface.deliverNotification(app, false, "8", 8, "赔付", "您有一条赔付消息", "{\"type\":5}");
		settle();
		Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
		// The routing is checked on the home activity that handles the opened intent while the app
		// is already running.
		HomeActivity home = openWhileRunning(running, opened);
		Intent routed = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(TradeMessageActivity.class.getName(), routed.getComponent().getClassName());
		// trade_type must be the COMPENSATE tab.
		assertEquals(TradeMessageViewModel.TradeTypeTab.COMPENSATE, routed.getSerializableExtra("trade_type"));
	}

	/** A notification of a type the app does not know opens the home screen and nothing else. */
	@Test
	public void unknownTypeOnlyOpensHome() {
		Application app = RuntimeEnvironment.getApplication();
		startLoggedIn();
		// Cleared so the next started activity can only come from the notification.
		Shadows.shadowOf(app).clearNextStartedActivities();
		JPushInterface.deliverNotification(app, false, "9", 9, "新玩法", "看看", "{\"type\":9}");
		settle();
		Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
		settle();
		// Null means home started nothing more for type 9.
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());
	}
}
