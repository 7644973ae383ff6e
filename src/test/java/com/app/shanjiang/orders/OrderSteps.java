package com.app.shanjiang.orders;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.ShopTest;
import com.app.shanjiang.photo.SelectPhotoActivity;
import com.app.shanjiang.util.SharedSetting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopState;

/** The app started as user "1" (13800138000) after login, the user's orders as the shop keeps them, and the gallery. */
abstract class OrderSteps extends ShopTest {

	/** Saves the login as LoginActivity does after Safe/login, starts the app from its launcher and opens the me tab. */
	static Activity startLoggedIn() {
		// Login, phone and push alias are saved before the launcher starts, as the app reads them
		// at start.
		logInAsUser1();
		SharedSetting.setUserPhone(RuntimeEnvironment.getApplication(), "13800138000");
		JPushInterface.setAlias(RuntimeEnvironment.getApplication(), "1", null);
		Activity home = startApp(null);
		// Lets the start's requests finish before the me tab is pressed.
		settle();
		home.findViewById(R.id.tab_me).performClick();
		settle();
		return home;
	}

	/** An order of user 1 in the shape Order/add keeps it, in the given state, placed `age` minutes ago;
	 *  lines are goods id, spec id, count. A shipped order is shipped as the back office does it. */
	static JSONObject order(String orderNo, int state, int age, int... lines) {
		ShopState st = server().state();
		JSONObject o = new JSONObject();
		o.put("order_no", orderNo);
		o.put("user_id", "1");
		// State 2 is kept as 1 here; the ship call below is what moves it on, with courier 1 and a
		// waybill number.
		o.put("state", state == 2 ? 1 : state);
		JSONArray goods = new JSONArray();
		double amount = 0;
		// Lines come in threes, so the count of ints must be a multiple of 3; each spec id must be
		// one of that goods' specs.
		for (int i = 0; i < lines.length; i += 3) {
			JSONObject item = st.goodsById(lines[i]);
			JSONObject spec = ShopState.find(item.getJSONArray("specs"), "id", lines[i + 1]);
			JSONObject g = new JSONObject();
			g.put("goods_id", lines[i]);
			g.put("spec_id", lines[i + 1]);
			g.put("num", lines[i + 2]);
			g.put("price", item.getDoubleValue("price"));
			g.put("name", item.getString("name"));
			g.put("color", spec.getString("color"));
			g.put("size", spec.getString("size"));
			goods.add(g);
			// Sums price times count: one of goods 104 at 169.0 makes an amount of 169.0.
			amount += item.getDoubleValue("price") * lines[i + 2];
		}
		o.put("goods", goods);
		o.put("amount", amount);
		// Seconds since the epoch; an age of 60 puts it 3600 s back. A smaller age is a newer
		// order.
		o.put("add_time", System.currentTimeMillis() / 1000 - age * 60L);
		o.put("pay_type", 1);
		// Only paid states 1 to 3 get a pay time, a minute after placing; unpaid 0 and cancelled 4
		// have none.
		if (state >= 1 && state <= 3) o.put("pay_time", o.getLongValue("add_time") + 60);
		// Added and shipped under the state's lock, as stored() reads it, so no reader sees the
		// order added but not yet shipped.
		synchronized (st) {
			st.orders.add(o);
			if (state == 2) shopserver.MessageEndpoints.ship(st, orderNo, 1, "SF1234567890");
		}
		return o;
	}

	/**
	 * The shop's own stored order, edited in place by tests; null when no order has that number,
	 * as after a delete.
	 */
	static JSONObject stored(String orderNo) {
		synchronized (server().state()) {
			for (JSONObject o : server().state().orders) if (o.getString("order_no").equals(orderNo)) return o;
		}
		return null;
	}

	/** The list row whose texts include the text. */
	static View row(ListView list, String text) {
		// Only rows laid out on screen are searched, hence the tall screen qualifiers.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		// The message lists every row's texts, to show what was there instead.
		throw new AssertionError("no row with " + text + " in " + texts(list));
	}

	/** Presses the sure button of the confirm dialog that is showing. */
	static void confirm() {
		// Takes the latest dialog, so it must be a confirm dialog holding btn_sure.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
	}

	/** Adds a photo to a photo grid as the user does: the add cell, "from the album", one photo picked in the gallery. */
	static void addPhotoFromGallery(Activity screen, GridView grid) throws Exception {
		// A new name each call, so two photos in one run do not share a file.
		File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		// Set before the gallery is queried; the provider is static and reads it on each query.
		Gallery.photo = jpg.getAbsolutePath();
		// Registered under "media", the MediaStore authority, so the app's gallery query reaches
		// this provider.
		Robolectric.setupContentProvider(Gallery.class, "media");
		// Cell 0 is the add cell, while the grid holds no photo.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The started intent is kept before following it, since the result must be returned for
		// that same request.
		Intent toGallery = Shadows.shadowOf(screen).peekNextStartedActivityForResult().intent;
		SelectPhotoActivity gallery = follow(screen);
		GridView photos = gallery.findViewById(R.id.grid_photo);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		gallery.findViewById(R.id.btn_confirm).performClick();
		Shadows.shadowOf(screen).receiveResult(toGallery, Activity.RESULT_OK, Shadows.shadowOf(gallery).getResultIntent());
		// The picked photo plus the add cell make 2.
		waitFor("the photo in the grid", () -> grid.getAdapter().getCount() == 2);
	}

	/** The phone's gallery as MediaStore lists it: one photo that the test wrote. */
	public static class Gallery extends ContentProvider {
		static String photo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query gets the same single row with only the DATA column, whatever projection
			// or selection it asks for.
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			c.addRow(new Object[]{photo});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
