/*
 * Tests browsing, liking and deleting bask orders as user "1". Two bask orders go straight into
 * the server state: one by user "7" on goods 103, already liked by user "8", and one by user "1"
 * on goods 101. From the goods bask screen the test likes the shoes post and opens its second
 * photo. It then checks the liked screen and the public feed fragment. Last, it opens the user's
 * own page from the me tab, takes the like back and deletes its own post. Likes are read from the
 * very JSON objects the test added to the server state.
 */
package com.app.shanjiang.msgbask;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.ImagesActivity;
import com.app.shanjiang.main.MySingleActivity;
import com.app.shanjiang.main.ShareOrderFragment;
import com.app.shanjiang.main.ShowMyOrderActivity;
import com.app.shanjiang.main.ShowOrderActivity;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import shopserver.ShopState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaskBrowseTest extends LoggedIn {

	/**
	 * Builds a bask order in the shape the server state keeps and adds it to baskOrders. The id
	 * comes from newId, and there are always two fixed photo paths. add_time is epoch seconds
	 * minus ago, so a larger ago is older: 100 gives now minus 100 s.
	 */
	private static JSONObject bask(String userId, int goodsId, int specId, String comment, long ago, String... likedBy) {
		ShopState st = server().state();
		JSONObject b = new JSONObject();
		b.put("bo_id", st.newId());
		b.put("user_id", userId);
		b.put("goods_id", goodsId);
		b.put("spec_id", specId);
		b.put("comment", comment);
		// Copied into an ArrayList because Arrays.asList is fixed-size and the JSONArray wraps the
		// list it is given.
		b.put("photos", new JSONArray(new java.util.ArrayList<Object>(Arrays.asList("upload/p1.jpg", "upload/p2.jpg"))));
		// The cast passes the String varargs as the element array; the mutable copy lets likes
		// grow and shrink when users like or unlike.
		b.put("likes", new JSONArray(new java.util.ArrayList<Object>(Arrays.asList((Object[]) likedBy))));
		b.put("add_time", System.currentTimeMillis() / 1000 - ago);
		// Adds while holding the state's monitor, the same lock that order uses for the orders
		// list.
		synchronized (st) {
			st.baskOrders.add(b);
		}
		return b;
	}

	/** Goods detail -> its bask orders (like one, open its photos); me -> those I liked (unlike) and my own (delete). */
	@Test
	public void browseLikeDeleteAndPhotos() {
		// Gives user "1" an order of goods 101, so that goods' name shows next to the bask orders.
		order("O300", 3, 101, 1011, "森马碎花连衣裙");
		// Starts with one like from user "8", so user "1"'s like should make the count 2.
		JSONObject shoes = bask("7", 103, 1031, "跑鞋很轻", 100, "8");
		// User "1"'s own post: no likes, and newer than the shoes post (50 s ago against 100 s).
		JSONObject dress = bask("1", 101, 1011, "裙子好看", 50);
		Activity home = startLoggedIn();

		Intent fromDetail = new Intent(home, ShowOrderActivity.class);
		fromDetail.putExtra("ShowOrderActivity_gsId", "103");
		ShowOrderActivity goodsBask = Robolectric.buildActivity(ShowOrderActivity.class, fromDetail).setup().get();
		ViewPager pager = goodsBask.findViewById(R.id.pager);
		// The first page lists bask orders of all goods; waiting for the dress post means that
		// page has loaded.
		waitFor("the bask orders of all goods", () -> texts(pager).contains("裙子好看"));
		assertTappable(goodsBask.getWindow().getDecorView());
		assertTrue(texts(pager).toString(), texts(pager).containsAll(Arrays.asList("跑鞋很轻", "森马碎花连衣裙", "李宁跑步鞋")));
		// Page 1 holds only goods 103's bask orders, so exactly one row is expected.
		pager.setCurrentItem(1);
		ListView ofShoes = (ListView) ((View) pager.getChildAt(1)).findViewById(R.id.listView1);
		waitFor("the bask orders of the shoes", () -> ofShoes.getCount() == 1);
		// A row is built from the adapter and tapped; both the server's likes and the row's own
		// count must change.
		View row = ofShoes.getAdapter().getView(0, null, ofShoes);
		row.findViewById(R.id.layout_like).performClick();
		waitFor("the like at the server", () -> shoes.getJSONArray("likes").contains("1"));
		waitFor("the like count", () -> "2".equals(((android.widget.TextView) row.findViewById(R.id.tv_like_num)).getText().toString()));

		GridView photos = row.findViewById(R.id.gridView1);
		// Taps the second photo; ImagesActivity must get index 1 and both photo paths.
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
		Intent images = Shadows.shadowOf(goodsBask).getNextStartedActivity();
		assertEquals(ImagesActivity.class.getName(), images.getComponent().getClassName());
		assertEquals(1, images.getIntExtra("ImagesActivity_index", -1));
		assertEquals(2, images.getStringArrayExtra("ImagesActivity_imgs").length);

		ShowMyOrderActivity likedScreen = Robolectric.buildActivity(ShowMyOrderActivity.class, new Intent(home, ShowMyOrderActivity.class)).setup().get();
		waitFor("the liked list", () -> texts(likedScreen.findViewById(R.id.layout_frag)).contains("跑鞋很轻"));
		assertTappable(likedScreen.getWindow().getDecorView());
		// ShareOrderFragment needs a FragmentActivity host, and commitNow attaches it at once so
		// its views can be found.
		FragmentActivity feedHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		feedHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShareOrderFragment(feedHost)).commitNow();
		waitFor("the public feed", () -> texts(feedHost.findViewById(R.id.share_order_lv)).containsAll(Arrays.asList("裙子好看", "跑鞋很轻")));
		// The title ends with the feed's count, two posts here.
		assertTrue(texts(feedHost.findViewById(R.id.text_title)).get(0).endsWith("(2)"));

		MySingleActivity mine = openFromMe(home, R.id.user_bask);
		ViewPager minePager = mine.findViewById(R.id.pager);
		waitFor("my bask orders and those I liked", () -> texts(minePager).containsAll(Arrays.asList("裙子好看", "跑鞋很轻")));
		assertTappable(mine.getWindow().getDecorView());
		// Page 1 of my pager is the list of liked posts; page 0 is my own posts.
		ListView liked = (ListView) ((View) minePager.getChildAt(1)).findViewById(R.id.listView1);
		assertTrue(texts(liked).toString(), texts(liked).contains("李宁跑步鞋[热销中]")); // the liked one's goods, on sale
		liked.getChildAt(0).findViewById(R.id.layout_like).performClick();
		waitFor("the like taken back", () -> !shoes.getJSONArray("likes").contains("1"));
		// After the unlike, the post drops out of the liked list.
		waitFor("the liked list emptied", () -> liked.getCount() == 0);

		// img_del is tapped before the row's btn_del, and the deletion then needs the confirm
		// dialog's btn_sure.
		mine.findViewById(R.id.img_del).performClick();
		ListView myList = (ListView) ((View) minePager.getChildAt(0)).findViewById(R.id.listView1);
		myList.getChildAt(0).findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		waitFor("the bask order deleted", () -> !server().state().baskOrders.contains(dress));
		// Only the shoes post by user "7" remains.
		assertEquals(1, server().state().baskOrders.size());
	}
}
