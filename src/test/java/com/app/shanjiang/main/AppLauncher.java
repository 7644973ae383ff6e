package com.app.shanjiang.main;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.ShopTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The start: with the stand-in shop server running, launches StartupActivity as the launcher would,
 * grants the permissions it asks for, follows it to HomeActivity and prints what the home screen shows,
 * then what the me and mall tabs show. Run it with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // a tall screen, so that the whole home list is laid out at once
public class AppLauncher extends ShopTest {

	@Test
	public void start() {
		// The permissions are granted before the activity is built, so StartupActivity's
		// permission checks already pass when it is created.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		// follow needs the intent StartupActivity starts, so this waits until one is queued.
		waitFor("the start screen to hand on", () -> Shadows.shadowOf(startup).peekNextStartedActivity() != null);
		Activity home = follow(startup);
		View content = home.findViewById(R.id.main_content);
		// More than six texts means the specials have filled in, not only the fixed parts of the
		// screen.
		waitFor("the home specials list", () -> texts(content).size() > 6);
		List<String> shown = print(home, "home");
		// every special the server holds is listed with its title and discount
		for (Object o : server().state().specials) {
			JSONObject special = (JSONObject) o;
			// The failure message is everything shown, so a missing special also shows what was
			// there instead.
			assertTrue(shown + "", shown.contains(special.getString("title")));
			// A discount is shown with 折 after it, so a discount of "5" must appear as "5折".
			assertTrue(shown + "", shown.contains(special.getString("discount") + "折"));
		}
		home.findViewById(R.id.tab_me).performClick();
		// Lets the work queued by the tab switch run before the screen is read.
		settle();
		print(home, "me");
		home.findViewById(R.id.tab_mall).performClick();
		settle();
		print(home, "mall");
	}

	/**
	 * Prints and returns the texts under main_content, so one read serves both the log and the
	 * checks.
	 */
	private static List<String> print(Activity home, String tab) {
		List<String> shown = texts(home.findViewById(R.id.main_content));
		System.out.println("== " + home.getClass().getSimpleName() + ", " + tab + " tab shows:");
		for (String text : shown) System.out.println("  " + text);
		return shown;
	}
}
