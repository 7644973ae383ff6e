package com.app.shanjiang.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.ShopTest;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.StartupActivity;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The steps the mall tests share: starting the app as the launcher does, and finding what a screen shows. */
public final class MallSteps {
	/** Starts the app (StartupActivity, its permissions granted) and follows it to the home screen. */
	static HomeActivity startApp() {
		HomeActivity home = ShopTest.startApp(null);
		// Lets the home screen's first loads finish before the caller reads it.
		ShopTest.settle();
		return home;
	}

	/** The shown views of a type under a view, in layout order. */
	static <T extends View> List<T> shown(View root, Class<T> type) {
		List<T> out = new ArrayList<>();
		collect(root, type, out);
		return out;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		// A hidden view is skipped with its whole subtree, so nothing under a hidden parent counts
		// as shown.
		if (v.getVisibility() != View.VISIBLE) return;
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
	}

	/** The shown list of a screen that has one with items, once it has them. */
	public static RecyclerView list(Activity activity, int id) {
		// The list is looked up again on each try, because it may be added or shown later. It is
		// cast only once it is found and shown.
		ShopTest.waitFor("the list to fill", () -> {
			View v = activity.getWindow().getDecorView().findViewById(id);
			return v != null && v.isShown() && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0;
		});
		return (RecyclerView) activity.findViewById(id);
	}

	/** Lays out the list so that its item at the position is shown, and returns that item's view. */
	public static View item(RecyclerView list, int position) {
		// scrollToPosition only requests the scroll. Measuring and laying out at the same size
		// runs it now, so the item's holder exists. A position with no item gives null and fails.
		list.scrollToPosition(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The text of the given view in each item of the list, in list order. */
	static List<String> column(RecyclerView list, int textId) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			View text = item(list, i).findViewById(textId);
			// Items without the text view, such as titles or banners, are skipped, so the result
			// can be shorter than the item count.
			if (text != null) out.add(((android.widget.TextView) text).getText().toString());
		}
		return out;
	}

	/** The activity the given one started last, as its intent (null when none). */
	static Intent started(Activity from) {
		// The intent is taken off the queue, so a later call returns the next one, not this one
		// again.
		return Shadows.shadowOf(from).getNextStartedActivity();
	}

	private MallSteps() {
	}
}
