/*
 * Tests for posting a bask order: photos and a comment on a bought goods item, made on both post
 * screens and checked against the bask orders in the fake server's state. Gallery answers
 * MediaStore image queries with the single file that gallery() writes. gallery() must run before
 * pickPhoto, whose SelectPhotoActivity lists that row. pickPhoto walks the add tile, the album
 * choice and the photo screen, then hands the photo screen's result back to the post screen. The
 * camera test writes its own file to the output URI and feeds a paused executor, so it can act
 * before the upload task runs.
 */
package com.app.shanjiang.msgbask;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.main.MySingleActivity;
import com.app.shanjiang.main.ReleaseSingleActivity;
import com.app.shanjiang.main.ReleaseSingleActivity2;
import com.app.shanjiang.main.SelectSingleActivity;
import com.app.shanjiang.photo.SelectPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaskPostTest extends LoggedIn {

	/** The phone's gallery as MediaStore lists it: one photo that the test wrote. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by gallery() before the provider is registered. Every query returns this path.
		 */
		static String photo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor has only the DATA column and one row. Projection, selection and sort are
			// ignored, so every query sees the same single photo.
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

	/** Taps the grid's add tile, chooses the album and picks the gallery's photo, as the user does. */
	static void pickPhoto(Activity screen, GridView grid) {
		// The add tile is the adapter's last item. With one photo and the tile, the count is 2 and
		// the index is 1. An empty adapter gives -1, which Math.max turns into 0.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(Math.max(add, 0), null, grid), Math.max(add, 0), 0);
		// Item 0 of the choice dialog is the album. The camera test taps item 1.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The request is peeked rather than taken, and kept so that receiveResult below matches
		// the same intent.
		Intent toGallery = Shadows.shadowOf(screen).peekNextStartedActivityForResult().intent;
		SelectPhotoActivity gallery = follow(screen);
		GridView photos = gallery.findViewById(R.id.grid_photo);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		gallery.findViewById(R.id.btn_confirm).performClick();
		// The result intent built by the photo screen's confirm goes back with RESULT_OK, as a
		// returning activity would deliver it.
		Shadows.shadowOf(screen).receiveResult(toGallery, Activity.RESULT_OK, Shadows.shadowOf(gallery).getResultIntent());
	}

	static void gallery() throws java.io.IOException {
		File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery1.jpg");
		// An 800×600 RGB image. ImageIO writes it as a real JPEG in the app's cache directory.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		Gallery.photo = jpg.getAbsolutePath();
		// "media" is the authority of MediaStore content URIs, so the app's MediaStore image
		// queries reach Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	/** The older post screen: refused without a photo, posts a bought item once, and the server refuses goods not bought. */
	@Test
	public void olderScreenPostsOnlyBoughtGoods() throws Exception {
		order("O500", 3, 101, 1011, "森马碎花连衣裙");
		gallery();
		Activity home = startLoggedIn();
		ReleaseSingleActivity2 older = Robolectric.buildActivity(ReleaseSingleActivity2.class,
				new Intent(home, ReleaseSingleActivity2.class).putExtra("gsId", 101)).setup().get();
		waitFor("the bought item", () -> texts(older.findViewById(R.id.layout_top)).contains("森马碎花连衣裙"));
		// Publishing before any photo is picked must give the sel_image toast.
		older.findViewById(R.id.btn_publish).performClick();
		assertEquals(older.getString(R.string.sel_image), ShadowToast.getTextOfLatestToast());
		pickPhoto(older, older.findViewById(R.id.gridView));
		older.findViewById(R.id.btn_publish).performClick();
		// Exactly one stored bask order, holding the one picked photo.
		waitFor("the bask order at the server", () -> server().state().baskOrders.size() == 1);
		assertEquals(1, server().state().baskOrders.get(0).getJSONArray("photos").size());

		// Goods 105 has no seeded order, so the server is expected to refuse this post.
		ReleaseSingleActivity2 notBought = Robolectric.buildActivity(ReleaseSingleActivity2.class,
				new Intent(home, ReleaseSingleActivity2.class).putExtra("gsId", 105)).setup().get();
		settle();
		pickPhoto(notBought, notBought.findViewById(R.id.gridView));
		notBought.findViewById(R.id.btn_publish).performClick();
		// The post is already sent when the dialog's button is tapped. The refusal toast still
		// arrives, and the count of bask orders stays at 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_btn).performClick(); // 取消 while the post is out
		waitFor("the refusal", () -> "只能晒您买过且未晒过的商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server().state().baskOrders.size());
	}

	/** My bask orders -> post: pick another bought item, refused without a photo, add one from the gallery, publish. */
	@Test
	public void postBaskOrderOfBoughtGoods() throws Exception {
		order("O400", 3, 101, 1011, "森马碎花连衣裙").put("add_time", 1_600_000_000L);
		order("O401", 2, 104, 1041, "李宁运动卫衣");
		// Three orders are seeded, but the pick list below expects two rows: the 李宁运动卫衣 and
		// 森马碎花连衣裙 goods.
		order("O402", 0, 102, 1021, "森马休闲衬衫");
		gallery();
		Activity home = startLoggedIn();
		MySingleActivity mine = openFromMe(home, R.id.user_bask);
		settle();
		mine.findViewById(R.id.relativeLayout1).performClick();
		ReleaseSingleActivity release = follow(mine);
		waitFor("the newest bought item", () -> texts(release.findViewById(R.id.layout_top)).contains("李宁运动卫衣"));

		release.findViewById(R.id.layout_top).performClick();
		// Kept so the pick screen's result can be handed back to this request later.
		Intent pick = Shadows.shadowOf(release).peekNextStartedActivityForResult().intent;
		assertTappable(release.getWindow().getDecorView());
		SelectSingleActivity select = follow(release);
		ListView bought = select.findViewById(R.id.listView1);
		waitFor("the bought goods", () -> bought.getCount() == 2);
		assertTappable(select.getWindow().getDecorView());
		assertTrue(texts(bought).toString(), texts(bought).containsAll(java.util.Arrays.asList("李宁运动卫衣", "森马碎花连衣裙")));
		// The row at position 1 is picked. The name field then must show 森马碎花连衣裙, so order O400 is
		// the one posted.
		bought.performItemClick(bought.getChildAt(1), 1, 1);
		Shadows.shadowOf(release).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
		assertEquals("森马碎花连衣裙", ((android.widget.TextView) release.findViewById(R.id.gs_name_tv)).getText().toString());

		release.findViewById(R.id.btn_publish).performClick();
		assertEquals(release.getString(R.string.sel_image), ShadowToast.getTextOfLatestToast());
		// The refusal happens on the screen itself: nothing reaches the server.
		assertTrue(server().state().baskOrders.isEmpty());

		GridView grid = release.findViewById(R.id.gridView);
		pickPhoto(release, grid);
		// A count of 2 is the photo plus the add tile.
		waitFor("the photo in the grid", () -> grid.getAdapter().getCount() == 2);
		settle();
		assertTappable(release.getWindow().getDecorView()); // the photo's delete mark

		((EditText) release.findViewById(R.id.editText1)).setText("颜色很正");
		release.findViewById(R.id.btn_publish).performClick();
		List<JSONObject> basked = server().state().baskOrders;
		waitFor("the bask order at the server", () -> !basked.isEmpty());
		JSONObject b = basked.get(0);
		// The goods id and order number come from the goods item picked above, not from the newest
		// item first shown.
		assertEquals("101", b.getString("goods_id"));
		assertEquals("O400", b.getString("order_no"));
		assertEquals("颜色很正", b.getString("comment"));
		assertEquals(1, b.getJSONArray("photos").size());
		waitFor("the success message", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(release.getString(R.string.p_single_succ)));
	}

	/** A photo from the camera is kept once when the device turns and is posted once; going back from the upload
	 *  before it has its connection keeps the screen, and the post still goes out. */
	@Test
	public void aCameraPhotoIsPostedOnceAfterATurn() throws Exception {
		order("O600", 3, 101, 1011, "森马碎花连衣裙");
		Activity home = startLoggedIn();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ActivityController<ReleaseSingleActivity> turning = Robolectric.buildActivity(ReleaseSingleActivity.class,
				new Intent(home, ReleaseSingleActivity.class)).setup();
		ReleaseSingleActivity release = turning.get();
		waitFor("the bought item", () -> texts(release.findViewById(R.id.layout_top)).contains("森马碎花连衣裙"));
		GridView grid = release.findViewById(R.id.gridView);
		// On an empty grid, item 0 is the add tile.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// Item 1 is the camera choice. It starts a capture request that carries an output URI.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = Shadows.shadowOf(release).peekNextStartedActivityForResult().intent;
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the camera writes where it is asked to: external/…
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(Environment.getExternalStorageDirectory(), shot.getPath().substring("/external".length())));
		// No result data is given, so the screen must take the photo from the URI it passed in.
		Shadows.shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(2, grid.getAdapter().getCount());
		settle();
		// After recreating, the count must still be 2 and not 3: the photo shows once.
		turning.recreate(); // turning the device: the photo shows once
		GridView turned = turning.get().findViewById(R.id.gridView);
		waitFor("the photo in the grid", () -> turned.getAdapter().getCount() == 2);
		settle();
		assertEquals(2, turned.getAdapter().getCount());

		PausedExecutorService upload = new PausedExecutorService();
		// AsyncTasks now queue on the paused executor instead of running, so the back press below
		// happens before the upload task starts.
		ShadowPausedAsyncTask.overrideExecutor(upload);
		turning.get().findViewById(R.id.btn_publish).performClick();
		// Back is pressed on the upload dialog while the task is still queued. The screen must
		// stay, and runAll then lets the single post go out.
		ShadowDialog.getLatestDialog().onBackPressed();
		settle();
		upload.runAll();
		waitFor("the bask order at the server", () -> server().state().baskOrders.size() == 1);
		assertEquals(1, server().state().baskOrders.get(0).getJSONArray("photos").size());
	}
}
