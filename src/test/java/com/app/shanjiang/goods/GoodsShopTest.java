package com.app.shanjiang.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.shanjiang.ShopTest;


/** The app started from its launcher (optionally as user "1" after login), and taps as a user makes them. */
abstract class GoodsShopTest extends ShopTest {


	/** Taps the row of the list that shows the text, as a tap on it would. */
	static void tapRow(AdapterView<?> list, String text) {
		// Rows appear only once laid out; the row is looked up again since the wait keeps no
		// result.
		waitFor("a row showing " + text, () -> rowWith(list, text) != null);
		View row = rowWith(list, text);
		// The position comes from the view, because child index and adapter position differ once
		// the list scrolls.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static View rowWith(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
		return null;
	}

	/** Taps the view: the nearest of it and its parents that takes taps gets the click. */
	static void tap(View v) {
		View target = v;
		// Climbs to the first view with a click listener; a row inside a list gets the list's item
		// click instead.
		while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
			if (target.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) target.getParent();
				int position = list.getPositionForView(target);
				list.performItemClick(target, position, list.getItemIdAtPosition(position));
				return;
			}
			target = (View) target.getParent();
		}
		target.performClick();
	}

	/** Lays out a view that shows outside the activity's window (a drop-down), as the window would. */
	static View laidOut(View v) {
		// Nothing lays out pop-up content in tests, so it is done here with the width fixed at
		// 1080 and the height up to 2000.
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}
}
