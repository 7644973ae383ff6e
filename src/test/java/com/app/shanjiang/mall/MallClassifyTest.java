/*
 * Robolectric tests walk from the mall tab into the category screens against the shop server,
 * using MallSteps helpers to find lists, rows and the texts in a column. The first test follows
 * the all-categories template item to the category list, opens a category's goods and checks the
 * stock toggle, paging, price sort, brand filter and typed price range in turn, each against a
 * known goods list. The second opens a category's specials from a banner and the sale top from a
 * category tab's hot title, recreating both screens. The third makes the category request fail and
 * checks that the page stops loading.
 */
package com.app.shanjiang.mall;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.ShopTest;
import com.app.shanjiang.main.ClassifyActivity;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.mall.activity.ClassifyGoodsItemsActivity;
import com.app.shanjiang.mall.activity.MallClassifyActivity;
import com.app.shanjiang.mall.activity.MallSaleTopActivity;
import com.app.shanjiang.mall.adapter.MallRecycleAdapter;
import com.app.shanjiang.mall.model.MallTemplateDataBean;
import com.app.shanjiang.ui.MyAdGallery;
import com.app.shanjiang.util.SharedSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;

/** From the mall home to the categories, a category's goods (sorted, filtered, paged), its sale top and specials. */
@RunWith(RobolectricTestRunner.class)
public class MallClassifyTest extends ShopTest {

	@Test
	public void allCategoriesLeadToACategorysGoodsSortedFilteredAndPaged() {
		// The rows asserted below, headed by 女装热销榜, are those the mall shows for sex code "0"; the
		// second test reaches the men's side through the sex extra "1".
		SharedSetting.setSexCode(org.robolectric.RuntimeEnvironment.getApplication(), "0");
		HomeActivity home = MallSteps.startApp();
		home.findViewById(R.id.tab_mall).performClick();
		RecyclerView mall = MallSteps.list(home, R.id.mall_recyler);
		List<MallTemplateDataBean> data = ((MallRecycleAdapter) mall.getAdapter()).getDatas();
		// The loop does not stop at a match, so the last type 3 template whose first item has an
		// empty link wins; all stays -1 when none matches.
		int all = -1;
		for (int i = 0; i < data.size(); i++)
			if (data.get(i).getType() == 3 && "".equals(data.get(i).getTemplateItem().get(0).getLink())) all = i + 1;
		MallSteps.shown(MallSteps.item(mall, all), ImageView.class).get(0).performClick();

		MallClassifyActivity classify = follow(home);
		RecyclerView cats = MallSteps.list(classify, R.id.classify_recyler);
		// Row 0 holds only the hot list title; row 1 holds four category names.
		assertEquals(Arrays.asList("女装热销榜"), texts(MallSteps.item(cats, 0)));
		View row = MallSteps.item(cats, 1);
		assertEquals(Arrays.asList("女装", "鞋包", "男装", "家居"), texts(row));
		// lc_cat_type opens 鞋包, as the next screen's title confirms; rc_cat_type further down
		// opens 男装.
		row.findViewById(R.id.lc_cat_type).performClick();

		ClassifyGoodsItemsActivity goods = follow(classify);
		assertEquals("鞋包", texts(goods.findViewById(R.id.title_layout)).get(0));
		RecyclerView list = MallSteps.list(goods, R.id.goods_recycler);
		// Checked as the goods screen first shows, before any filter changes.
		assertTappable(goods.getWindow().getDecorView());
		// in stock only (the default): the sold-out 安踏篮球鞋 is left out
		assertEquals(Arrays.asList("李宁跑步鞋", "百丽真皮高跟鞋", "安踏女子跑步鞋", "百丽真皮单肩包"), MallSteps.column(list, R.id.goods_name_tv));
		// all goods: 5, a page of 4 and the 5th when scrolled to the end
		goods.findViewById(R.id.show_stock_tv).performClick();
		// With stock off all five goods qualify, but only a page of four loads first, and the
		// sold-out goods is now among them.
		waitFor("the first page", () -> list.getAdapter().getItemCount() == 4 && MallSteps.column(list, R.id.goods_name_tv).contains("安踏篮球鞋"));
		((BGARefreshLayout) goods.findViewById(R.id.goodslist_refresh_layout)).beginLoadingMore();
		waitFor("the next page", () -> list.getAdapter().getItemCount() == 5);
		assertEquals("百丽真皮单肩包", MallSteps.column(list, R.id.goods_name_tv).get(4));
		// sorted by price, low to high
		goods.findViewById(R.id.chooseType).performClick();
		ListView sorts = (ListView) goods.findViewById(R.id.item_data_list);
		// The null view is accepted by performItemClick; position 1 is the second sort entry, low
		// to high.
		sorts.performItemClick(null, 1, 1);
		waitFor("the sorted list", () -> MallSteps.column(list, R.id.goods_name_tv).indexOf("安踏女子跑步鞋") == 0);
		// Four rows again, not the five loaded before: the sort reloads from the first page.
		assertEquals(Arrays.asList("安踏女子跑步鞋", "李宁跑步鞋", "百丽真皮高跟鞋", "安踏篮球鞋"), MallSteps.column(list, R.id.goods_name_tv));
		// filtered by a brand: 百丽
		goods.findViewById(R.id.sort_choose_btn).performClick();
		settle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The first visible grid in the dialog is the brand grid.
		List<GridView> grids = MallSteps.shown(dialog, GridView.class);
		GridView brands = grids.get(0);
		int baili = texts(brands).indexOf("百丽");
		// Clicking the child at the brand's text index assumes each cell carries one text and
		// every cell is laid out.
		brands.performItemClick(brands.getChildAt(baili), baili, baili);
		dialog.findViewById(R.id.finish_btn).performClick();
		// Two rows: only that brand's goods remain.
		waitFor("the filtered list", () -> list.getAdapter().getItemCount() == 2);
		assertEquals(Arrays.asList("百丽真皮高跟鞋", "百丽真皮单肩包"), MallSteps.column(list, R.id.goods_name_tv));

		// 男装 by a typed price range: 100 to 500 leaves out the 89 shirt; 500 to 100 is swapped by the app's own check
		MallSteps.item(cats, 1).findViewById(R.id.rc_cat_type).performClick();
		ClassifyGoodsItemsActivity men = follow(classify);
		RecyclerView menList = MallSteps.list(men, R.id.goods_recycler);
		assertEquals(Arrays.asList("森马休闲衬衫", "李宁运动卫衣"), MallSteps.column(menList, R.id.goods_name_tv));
		priceRange(men, "100", "500");
		waitFor("the price range", () -> menList.getAdapter().getItemCount() == 1);
		assertEquals(Arrays.asList("李宁运动卫衣"), MallSteps.column(menList, R.id.goods_name_tv));
		View swapped = priceRange(men, "500", "100");
		assertEquals(Arrays.asList("100", "—", "500"), texts((View) swapped.getParent()));
		// settle lets the swapped range's request finish; the list is unchanged because the
		// swapped range is the same 100 to 500.
		settle();
		assertEquals(Arrays.asList("李宁运动卫衣"), MallSteps.column(menList, R.id.goods_name_tv));
	}

	/** Opens 筛选, types the price range into the dialog's fields and taps 完成; answers the 最低价 field. */
	private static View priceRange(ClassifyGoodsItemsActivity goods, String min, String max) {
		goods.findViewById(R.id.sort_choose_btn).performClick();
		settle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<EditText> price = MallSteps.shown(dialog, EditText.class); // the price row's 最低价 and 最高价
		for (int i = 0; i < 2; i++) { // each tapped, as a user does before typing, then typed
			long t = SystemClock.uptimeMillis();
			// A down and an up at (5, 5), inside the field, make a tap, so the field takes focus
			// as it would from a user's touch.
			price.get(i).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
			price.get(i).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
			// settle runs what the tap posted before the text is set.
			settle();
			price.get(i).setText(i == 0 ? min : max);
		}
		dialog.findViewById(R.id.finish_btn).performClick();
		return price.get(0);
	}

	@Test
	public void aHotTitleOpensTheSaleTopAndACategoryBannerTheCategorysSpecials() {
		HomeActivity home = MallSteps.startApp();
		home.findViewById(R.id.tab_mall).performClick();
		RecyclerView mall = MallSteps.list(home, R.id.mall_recyler);
		// the men's banners: two specials, then the best selling category (鞋包)
		MyAdGallery banner = MallSteps.shown(MallSteps.item(mall, 0), MyAdGallery.class).get(0);
		// Position 2 is the third banner, after the two specials; the view passed is child 0
		// whatever the position.
		banner.performItemClick(banner.getChildAt(0), 2, 2);
		ClassifyActivity specials = follow(home);
		waitFor("the category's specials", () -> texts(specials.findViewById(R.id.gridView)).contains("李宁运动专场"));
		// Only texts with the special_name_tv id are kept, so other labels in the grid cells don't
		// enter the comparison.
		assertEquals(Arrays.asList("百丽女鞋", "李宁运动专场"), MallSteps.shown(specials.findViewById(R.id.gridView), TextView.class)
				.stream().filter(t -> t.getId() == R.id.special_name_tv).map(t -> t.getText().toString()).collect(Collectors.toList()));

		// 全部分类 as the men's template opens it, the 鞋包 tab, its hot title: the sale top of 鞋包 for men
		ActivityController<MallClassifyActivity> turning = Robolectric.buildActivity(MallClassifyActivity.class,
				new Intent(home, MallClassifyActivity.class).putExtra("sex", "1")).setup();
		// The tabs exist once the pager has an adapter; settle then lets their first pages load
		// before the recreate.
		waitFor("the category tabs", () -> ((ViewPager) turning.get().findViewById(R.id.view_pager)).getAdapter() != null);
		settle();
		MallClassifyActivity classify = turning.recreate().get(); // turning the device makes the tabs anew
		ViewPager tabs = (ViewPager) classify.findViewById(R.id.view_pager);
		waitFor("the category tabs", () -> tabs.getAdapter() != null);
		// Tab 2 is 鞋包, as the hot title read below shows.
		tabs.setCurrentItem(2);
		settle();
		RecyclerView shoes = (RecyclerView) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView().findViewById(R.id.classify_recyler);
		// The tab's list is awaited until it has rows, whose row 0 is the hot title.
		waitFor("the 鞋包 tab", () -> shoes.getAdapter().getItemCount() > 0);
		View title = MallSteps.item(shoes, 0);
		assertEquals("鞋包热销榜", texts(title).get(0));
		title.performClick();
		MallSaleTopActivity top = follow(classify);
		RecyclerView list = MallSteps.list(top, R.id.goods_recycler);
		assertTappable(top.getWindow().getDecorView());
		// For the men's side the tabs are 鞋包, 男装 and 家居, with no 女装.
		assertEquals(Arrays.asList("鞋包", "男装", "家居"), texts(top.findViewById(R.id.cat_tab_layout)));
		assertEquals(Arrays.asList("李宁跑步鞋", "安踏篮球鞋"), MallSteps.column(list, R.id.goods_name_tv));

		// turning the device makes the screen anew: the 鞋包 page shows its goods again
		ActivityController<MallSaleTopActivity> turned = Robolectric.buildActivity(MallSaleTopActivity.class, top.getIntent()).setup();
		MallSteps.list(turned.get(), R.id.goods_recycler);
		settle(); // the page beside loaded too
		turned.recreate();
		RecyclerView again = MallSteps.list(turned.get(), R.id.goods_recycler);
		assertEquals(Arrays.asList("李宁跑步鞋", "安踏篮球鞋"), MallSteps.column(again, R.id.goods_name_tv));
	}

	/** A category page that the server refuses ends its loading. */
	@Test
	public void aRefusedCategoryEndsTheLoading() {
		// Every mallClassify call under Mall fails with busy, so each category page's load is
		// refused.
		server().on("Mall", "mallClassify", (st, req) -> ShopServer.fail("busy"));
		HomeActivity home = MallSteps.startApp();
		MallClassifyActivity classify = Robolectric.buildActivity(MallClassifyActivity.class,
				new Intent(home, MallClassifyActivity.class).putExtra("sex", "0")).setup().get();
		ViewPager tabs = (ViewPager) classify.findViewById(R.id.view_pager);
		// A tab's fragment has a view only once it is created, so the wait covers both the adapter
		// and the first page's view.
		waitFor("the category tabs", () -> tabs.getAdapter() != null
				&& ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).getView() != null);
		View page = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).getView();
		// The check asks for GONE, not just not visible, once the refused load ends.
		waitFor("the loading ended", () -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
	}
}
