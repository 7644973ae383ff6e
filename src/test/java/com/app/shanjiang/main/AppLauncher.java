package com.app.shanjiang.main;

import android.Manifest;
import android.app.Activity;

import com.app.shanjiang.ShopTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start: with the stand-in shop server running, launches StartupActivity as the launcher would,
 * grants the permissions it asks for, follows it to HomeActivity and prints what the home screen shows.
 * Run it with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends ShopTest {

	@Test
	public void start() {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		waitFor("the start screen to hand on", () -> Shadows.shadowOf(startup).peekNextStartedActivity() != null);
		Activity home = follow(startup);
		settle();
		System.out.println("== " + home.getClass().getSimpleName() + " shows:");
		for (String text : texts(home.getWindow().getDecorView())) System.out.println("  " + text);
	}
}
