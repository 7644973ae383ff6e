package com.app.shanjiang;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.StartupActivity;
import com.app.shanjiang.util.SharedSetting;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Base of the tests that run the app against the stand-in shop server, started once and seeded anew for each test. */
public abstract class ShopTest {
	/**
	 * Shared by every test in this JVM. It is started by the first test and never stopped here.
	 */
	private static ShopServer server;

	@Before
	public void startServer() throws Exception {
		// The class lock makes the start-or-reset happen one at a time if tests run on several
		// threads.
		synchronized (ShopTest.class) {
			if (server == null) server = ShopServer.start();
			else {
				// awaitQuiet comes before reset, so work left over from the last test is not seen
				// after the new seed.
				server.awaitQuiet(300);
				server.reset();
			}
		}
	}

	/** The user leaves the app: the test's screens are paused, as the system pauses them, so that what they run
	 *  while shown (the home's bargain timer) does not go on into the next test with this test's login. */
	@After
	public void leaveApp() {
		// A copy is iterated because pausing changes the set of resumed activities.
		for (Activity shown : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)))
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(shown);
	}

	protected static ShopServer server() {
		return server;
	}

	/** Keeps user 1 (13800138000) logged in, as LoginActivity does after Safe/login. */
	public static void logInAsUser1() {
		// Both the stored settings and the MainApp fields are set, since each holds its own login
		// state.
		Context app = RuntimeEnvironment.getApplication();
		SharedSetting.setUser_id(app, "1");
		SharedSetting.setUser_name(app, "13800138000");
		SharedSetting.setLogin(app, true);
		MainApp.getAppInstance().isLogin = true;
		MainApp.getAppInstance().setUser_id("1");
		MainApp.getAppInstance().setLoginStatus(1);
	}

	/** Starts the app from its launcher (with the given intent, or none), grants the permissions it asks for
	 *  and follows it to the home screen. */
	public static <T extends Activity> T startApp(Intent launch) {
		// Permissions are granted before start so that no permission request holds up the start
		// screen.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		StartupActivity startup = (launch == null ? Robolectric.buildActivity(StartupActivity.class)
				: Robolectric.buildActivity(StartupActivity.class, launch)).setup().get();
		// The start screen hands on later, so the main looper is run until it has started its next
		// activity.
		waitFor("the start screen to hand on", () -> Shadows.shadowOf(startup).peekNextStartedActivity() != null);
		return follow(startup);
	}

	/** Runs the main looper until the condition holds (server answers arrive on other threads). */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Fails after 15 seconds rather than hanging the run.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// idle runs the main-looper work that is due now. The sleep gives other threads time
			// to post answers.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets pending answers and posted work run for a short while. */
	public static void settle() {
		// A fixed 700 ms, so answers slower than that have not arrived when callers check
		// afterwards.
		long end = System.currentTimeMillis() + 700;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts, as the system would, the activity that the given one asked for last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		// Activities started from the application context are recorded there, not on the activity.
		if (next == null) next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null) throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		try {
			// Only explicit intents work here, because getComponent() is null for an implicit one.
			Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts an intent for the running activity's class as the system would: a singleTask one gets it through onNewIntent. */
	public static <T extends Activity> T openWhileRunning(T running, Intent opened) throws Exception {
		// Mirrors singleTask: the running instance gets onNewIntent instead of a new activity
		// being made.
		if (running.getPackageManager().getActivityInfo(opened.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
			InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, opened);
			return running;
		}
		@SuppressWarnings("unchecked") Class<T> type = (Class<T>) running.getClass();
		// Any other launch mode gets a fresh instance of the same class.
		return Robolectric.buildActivity(type, opened).setup().get();
	}

	/** The first view under root showing exactly this text, or null. */
	public static View withText(View root, String text) {
		// Subtrees that are not visible are skipped. The search is depth-first, returning the
		// first match in child order.
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** Taps the middle of where the view is drawn in the window, as a finger would. */
	public static void tapWhereDrawn(Activity screen, View v) {
		// A view with no size cannot be hit, so the test fails here instead of tapping nothing.
		assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The centre in window coordinates: a view at (100,200) of 80x40 gives (140,220).
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and up 50 ms apart at one point read as a tap, not a long press. Sending them to
		// the decor view lets real hit testing pick the receiver.
		screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** Fails when the screen shows a control that takes taps but has no width or height (a pixel at most: what an
	 *  image with no size of its own gets), so that it can't be seen or tapped (the title bar's text_back aside: it
	 *  has no text, and btn_back beside it is the back button). */
	public static void assertTappable(View root) {
		// Idling first lets pending layout finish, so sizes are real.
		Shadows.shadowOf(Looper.getMainLooper()).idle(); // the window is laid out
		List<String> hidden = new ArrayList<>();
		sizeless(root, hidden);
		if (!hidden.isEmpty()) throw new AssertionError("controls with no size: " + hidden);
	}

	private static void sizeless(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		// A width or height of one pixel or less counts as no size. text_back is exempt.
		if (v.hasOnClickListeners() && (v.getWidth() <= 1 || v.getHeight() <= 1) && v.getId() != R.id.text_back)
			out.add(v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId()));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sizeless(((ViewGroup) v).getChildAt(i), out);
	}

	/** The texts of the visible text views under a view, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		// Empty texts are left out, and hidden subtrees are skipped by the check above.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
