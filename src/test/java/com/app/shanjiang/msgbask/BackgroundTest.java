/*
 * Checks two background jobs after a logged-in start. The first is TimeServer's alarm, which
 * repeats every 3 minutes and, once fired, sets MainApp's sTime to the server time. The second is
 * logout from SettingActivity, which sends user "1"'s use time to the server and clears the user
 * id.
 */
package com.app.shanjiang.msgbask;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.SettingActivity;
import com.app.shanjiang.tool.TimeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends LoggedIn {

	/** TimeServer's alarm fetches the server time; logging out reports the use time since the start. */
	@Test
	public void serverTimeAndUseTime() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		android.app.Activity home = startLoggedIn();
		TimeServer.sendTimeBroadCast(app);
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// 3 × 60 × 1000 is 180000 ms, three minutes.
		assertEquals(3 * 60 * 1000, alarm.getIntervalMs());
		// The alarm's PendingIntent is sent directly instead of waiting out the interval.
		alarm.operation.send();
		// sTime is read by reflection.
		Field sTime = MainApp.class.getDeclaredField("sTime");
		sTime.setAccessible(true);
		// now is in seconds, the unit sTime is compared in, so the two may differ by less than 5
		// seconds.
		long now = System.currentTimeMillis() / 1000;
		waitFor("the server time", () -> {
			try {
				return sTime.getLong(MainApp.getAppInstance()) > 0;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		assertTrue(Math.abs(sTime.getLong(MainApp.getAppInstance()) - now) < 5);

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(home, SettingActivity.class)).setup().get();
		settings.findViewById(R.id.layout_logout).performClick();
		// computeIfAbsent gives the wait a list under user "1" to poll, even before anything is
		// reported.
		List<JSONObject> used = server().state().useTimes.computeIfAbsent("1", k -> new java.util.ArrayList<>());
		waitFor("the use time at the server", () -> !used.isEmpty());
		// The reported span must not end before it starts.
		assertTrue(used.toString(), used.get(0).getLongValue("end_time") >= used.get(0).getLongValue("start_time"));
		assertEquals("", MainApp.getAppInstance().getUser_id());
	}
}
