package com.app.shanjiang.addrfav;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.app.shanjiang.ShopTest;
import com.app.shanjiang.wheel.WheelView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** What the address and favourite tests share: user 1 logged in as the app keeps it, and a few user gestures. */
public abstract class UserSteps extends ShopTest {

	/**
	 * Runs before each test body, so every screen opens logged in.
	 */
	@Before
	public void logIn() {
		logInAsUser1();
	}

	/** Lets posted work and view-binding frames run. */
	static void frames() {
		// The main looper is paused in tests; this runs everything due and moves the clock 200 ms
		// on, so short delayed posts run too.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Starts, as the system would, the activity that the given one asked for with startActivityForResult. */
	static <T extends Activity> T followForResult(Activity from, Class<T> type) {
		// peek leaves the request queued, so returnResult can still take it.
		ShadowActivity.IntentForResult next = Shadows.shadowOf(from).peekNextStartedActivityForResult();
		if (next == null) throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
		return Robolectric.buildActivity(type, next.intent).setup().get();
	}

	/** Hands the finished activity's result back to the one that started it. */
	static void returnResult(Activity from, Activity finished) {
		// This takes the request off the queue; its intent is the one the result answers.
		ShadowActivity.IntentForResult next = Shadows.shadowOf(from).getNextStartedActivityForResult();
		Shadows.shadowOf(from).receiveResult(next.intent, Shadows.shadowOf(finished).getResultCode(),
				Shadows.shadowOf(finished).getResultIntent());
	}

	/** The row the list shows at the position (its adapter's view, with the row's own listeners). */
	static View row(ListView list, int position) {
		// Each call builds a new view, not the one on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** Drags the wheel by a number of rows (positive: up, to later items) and lets it settle. */
	static void spin(WheelView wheel, int rows) {
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Worked: a measured height of 300 gives rows of 100, so rows = 2 drags y from 400 to 200.
		int rowHeight = wheel.getMeasuredHeight() / 3; // the address screen shows three rows
		long t = SystemClock.uptimeMillis();
		float y = 400, to = y - rows * rowHeight;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 50, to, 0));
		// The finger rests a second before lifting, so the wheel ends on the dragged distance
		// rather than on a fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_UP, 50, to, 0));
		frames();
	}

	static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}
}
