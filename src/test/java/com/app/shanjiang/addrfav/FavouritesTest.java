/*
 * Robolectric tests open the favourites screen on a chosen tab and check its three pages,
 * favourite goods, followed brands and viewing history, against the shop server state kept under
 * key "1". The state is seeded before the screen opens, because the pages load from the server as
 * they are made. Besides the full walk through delete mode, deleting one favourite and clearing
 * the history, tests cover empty lists, a refused request and a recreated activity. The static
 * helpers lay the window out at 720 by 1280 pixels so RecyclerView children exist to inspect, and
 * turn the pager with frames run before and after the layout.
 */
package com.app.shanjiang.addrfav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.FavBrandsRecycleAdapter;
import com.app.shanjiang.goods.viewmodel.FavorViewModel;
import com.app.shanjiang.main.FavorActivity;
import com.app.shanjiang.model.FavoriteBrandSpecailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;
import shopserver.ShopState;

/** Favourite goods, followed brands and the goods viewed, on the three tabs of 我的收藏. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends UserSteps {

	@Test
	public void threeTabsShowWhatTheUserDidThenDeleteAndClear() {
		ShopState st = server().state(); // what the user did on the goods pages
		// Goods 101 and 103 favoured, brands 11 and 12 followed, goods 104 then 101 viewed.
		st.favourites.put("1", new ArrayList<>(Arrays.asList(101, 103)));
		st.followedBrands.put("1", new ArrayList<>(Arrays.asList(11, 12)));
		st.history.put("1", new ArrayList<>(Arrays.asList(104, 101)));
		FavorActivity fav = open(FavorViewModel.FavorTypeEnume.FAVOR_GOODS);
		ViewPager pager = fav.findViewById(R.id.favor_view_pager);
		RecyclerView goods = fav.findViewById(R.id.goods_recyler);
		waitFor("the favourite goods", () -> goods.getAdapter().getItemCount() == 4); // two sales, each titled
		assertTappable(fav.getWindow().getDecorView()); // the delete mode button, as the screen first opens
		// names keeps only the wanted texts in the order they are drawn, so this checks both goods
		// are shown and in this order.
		assertEquals(Arrays.asList("李宁跑步鞋", "森马碎花连衣裙"), names(fav, goods, "李宁跑步鞋", "森马碎花连衣裙"));
		tapWhereDrawn(fav, fav.findViewById(R.id.btn_action));
		// Two marks for the two goods: the title rows have no delete view and are not counted.
		assertEquals(2, deleteMarks(fav, goods));
		tapWhereDrawn(fav, fav.findViewById(R.id.btn_action)); // and out of delete mode again
		assertEquals(0, deleteMarks(fav, goods));

		RecyclerView brands = fav.findViewById(R.id.brands_recyler); // the page beside is made and loads at once
		waitFor("the followed brands", () -> brands.getAdapter() != null);
		show(fav, pager, 1);
		List<String> followed = new ArrayList<>();
		// Only BRAND-type entries with an id are gathered; other entries in the adapter's data are
		// skipped.
		for (FavoriteBrandSpecailBean b : ((FavBrandsRecycleAdapter) brands.getAdapter()).getDatas())
			if (b.getViewType() == FavBrandsRecycleAdapter.FavoriteType.BRAND.getValue() && b.getBrandId() != null)
				followed.add(b.getBrandId());
		assertEquals(Arrays.asList("11", "12"), followed);
		List<String> brandTexts = texts(laidOut(fav, brands)); // their sales running now
		assertTrue(brandTexts.toString(), brandTexts.containsAll(Arrays.asList("森马春装特卖", "李宁运动专场")));

		show(fav, pager, 2);
		ListView history = fav.findViewById(R.id.history_lv);
		waitFor("the goods viewed", () -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
		assertEquals("李宁运动卫衣", ((android.widget.TextView) history.getAdapter().getView(0, null, history)
				.findViewById(R.id.name)).getText().toString());

		show(fav, pager, 0); // the goods page is made anew when it comes back
		RecyclerView shown = fav.findViewById(R.id.goods_recyler);
		waitFor("the favourite goods again", () -> shown.getAdapter().getItemCount() == 4);
		// Each tappability check follows a layout pass so the views it checks have sizes.
		assertTappable(laidOut(fav, fav.getWindow().getDecorView())); // the delete mode button
		fav.findViewById(R.id.btn_action).performClick(); // delete mode
		assertTappable(laidOut(fav, shown)); // each row's delete button
		// In delete mode each row shows its delete mark; tapping one asks for confirmation in a
		// dialog, accepted at btn_sure.
		itemShowing(fav, shown, "李宁跑步鞋").findViewById(R.id.img_delete).performClick();
		assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		// The server's list is awaited first, then the adapter, whose count drops from 4 to 3.
		waitFor("the favourite deleted", () -> st.favourites.get("1").equals(Arrays.asList(101)));
		waitFor("the list to follow", () -> shown.getAdapter().getItemCount() == 3);

		show(fav, pager, 2);
		fav.findViewById(R.id.text_action).performClick(); // 清除
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		// Both the server's emptied history and the shown no_history view must hold, so the screen
		// is checked to follow the clear.
		waitFor("the history cleared", () -> st.history.get("1").isEmpty()
				&& fav.findViewById(R.id.no_history).getVisibility() == View.VISIBLE);
	}

	@Test
	public void nothingToDeleteOffersNoDelete() {
		// Nothing is seeded, so each list the server returns is empty.
		FavorActivity fav = open(FavorViewModel.FavorTypeEnume.FAVOR_GOODS);
		ViewPager pager = fav.findViewById(R.id.favor_view_pager);
		waitFor("the empty lists", () -> fav.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE
				&& fav.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
		// With no goods the delete mode button stays hidden, and it stays hidden on the brands and
		// history pages, as does the history page's clear text.
		assertNotEquals(View.VISIBLE, fav.findViewById(R.id.btn_action).getVisibility());
		show(fav, pager, 1);
		assertNotEquals(View.VISIBLE, fav.findViewById(R.id.btn_action).getVisibility());
		show(fav, pager, 2);
		waitFor("the empty history", () -> fav.findViewById(R.id.no_history).getVisibility() == View.VISIBLE);
		assertNotEquals(View.VISIBLE, fav.findViewById(R.id.text_action).getVisibility());
		assertNotEquals(View.VISIBLE, fav.findViewById(R.id.btn_action).getVisibility());
	}

	/** When the server refuses the favourite goods, their page stops loading. */
	@Test
	public void refusedFavouritesEndTheLoading() {
		// Only the favlist call under Favorites is made to fail, with the message busy.
		server().on("Favorites", "favlist", (st, req) -> ShopServer.fail("busy"));
		FavorActivity fav = open(FavorViewModel.FavorTypeEnume.FAVOR_GOODS);
		// Searching from the refresh layout's parent keeps the lookup inside the goods page, so a
		// loading view with the same id elsewhere in the window is not picked.
		View goodsPage = (View) fav.findViewById(R.id.goods_refresh_Layout).getParent();
		waitFor("the loading ended", () -> goodsPage.findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	/** Turning the device makes the screen anew: the pages the system brings back show the brands and the history again. */
	@Test
	public void turningTheDeviceKeepsThePages() {
		ShopState st = server().state();
		st.followedBrands.put("1", new ArrayList<>(Arrays.asList(11)));
		st.history.put("1", new ArrayList<>(Arrays.asList(104)));
		// Starting on the brands tab lets the brands page and, beside it, the history page load
		// before the recreate.
		ActivityController<FavorActivity> turned = Robolectric.buildActivity(FavorActivity.class,
				intent(FavorActivity.class).putExtra("favor_type", FavorViewModel.FavorTypeEnume.FAVOR_BRAND)).setup();
		frames();
		ListView viewed = turned.get().findViewById(R.id.history_lv); // the pages loaded, as the user sees them
		waitFor("the pages loaded", () -> viewed.getAdapter() != null
				&& ((RecyclerView) turned.get().findViewById(R.id.brands_recyler)).getAdapter() != null);
		// settle lets outstanding work finish so the recreate starts from a quiet state.
		settle();
		// recreate rebuilds the activity the way a configuration change does, passing its saved
		// state.
		turned.recreate();
		frames();
		FavorActivity fav = turned.get();
		RecyclerView brands = fav.findViewById(R.id.brands_recyler);
		// Checked on the drawn rows, not only the adapter, since an adapter can be set while no
		// row shows the sale.
		waitFor("the followed brand's sale", () -> brands.getAdapter() != null && texts(laidOut(fav, brands)).contains("森马春装特卖"));
		show(fav, (ViewPager) fav.findViewById(R.id.favor_view_pager), 2);
		ListView history = fav.findViewById(R.id.history_lv);
		waitFor("the goods viewed", () -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
	}

	private FavorActivity open(FavorViewModel.FavorTypeEnume type) {
		FavorActivity fav = Robolectric.buildActivity(FavorActivity.class,
				intent(FavorActivity.class).putExtra("favor_type", type)).setup().get();
		frames(); // the window's first frames, as a user's, make the pages beside the one shown
		return fav;
	}

	/** Turns to the tab, as a swipe or a tap on its title would. */
	private static void show(FavorActivity a, ViewPager pager, int tab) {
		// Frames run before the layout so the new page exists, and again after so work the layout
		// posts also runs.
		pager.setCurrentItem(tab);
		frames();
		laidOut(a, pager);
		frames();
	}

	/** Lays the screen out (as a frame would) and answers the view. */
	private static <V extends View> V laidOut(FavorActivity a, V v) {
		// Exact specs at 720 by 1280 make every view measure and lay out, so RecyclerViews create
		// and bind the rows that fit in that height.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		return v;
	}

	private static View itemShowing(FavorActivity a, RecyclerView list, String text) {
		laidOut(a, list);
		// Only children laid out now are searched, so the text must be in a row that fits in the
		// window.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		throw new AssertionError(text + " not shown");
	}

	private static int deleteMarks(FavorActivity a, RecyclerView list) {
		laidOut(a, list);
		int shown = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View mark = list.getChildAt(i).findViewById(R.id.img_delete); // sale titles have none
			if (mark != null && mark.getVisibility() == View.VISIBLE) shown++;
		}
		return shown;
	}

	private static List<String> names(FavorActivity a, ViewGroup list, String... wanted) {
		List<String> shown = texts(laidOut(a, list)), out = new ArrayList<>();
		// The result follows the drawn order, not the order of wanted.
		for (String s : shown) if (Arrays.asList(wanted).contains(s)) out.add(s);
		return out;
	}
}
