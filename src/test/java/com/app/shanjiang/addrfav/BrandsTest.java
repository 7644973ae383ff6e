/*
 * Tests liking brands and the A-Z brand wall. The first test opens the likes screen from the
 * mall's "more" tile and waits for five brands, then likes one. It checks the like is stored once
 * and that a second tap sends nothing. It then reopens the screen on the "my likes" page and opens
 * brand tiles from the mall, where only a brand still gathering likes has a like button. The
 * second test hosts BrandWallFragment in a bare FragmentActivity, checks the letter-grouped list
 * and clicks a brand to start SpecialGoodsActivity with that brand's id.
 */
package com.app.shanjiang.addrfav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.BrandWallFragment;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.JuZanFragment;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.mall.MallSteps;
import com.app.shanjiang.mall.adapter.MallRecycleAdapter;
import com.app.shanjiang.mall.model.MallTemplateDataBean;
import com.app.shanjiang.model.BrandData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Liking brands (聚赞) and the A-Z brand wall. */
@RunWith(RobolectricTestRunner.class)
public class BrandsTest extends UserSteps {

	@Test
	public void likeABrandThenSeeItAmongMyLikes() {
		HomeActivity home = startApp(null);
		home.findViewById(R.id.tab_mall).performClick();
		RecyclerView mall = MallSteps.list(home, R.id.mall_recyler);
		MallSteps.item(mall, tile(mall, null)).performClick(); // the "more" tile of 聚赞开抢
		JuZanFragment juZan = openJuZan(Shadows.shadowOf(home).getNextStartedActivity());
		GridView all = juZan.findViewById(R.id.gridView);
		// Five brands must be listed before the test reads any cells.
		waitFor("the brands gathering likes", () -> brandIds(all).size() == 5);
		assertEquals(home.getString(R.string.dianzan_flashing), texts(brandCell(all, "12")).get(0)); // 李宁 is on sale
		View anta = brandCell(all, "13"); // 安踏
		anta.findViewById(R.id.like_tv).performClick();
		waitFor("the like kept", () -> server().state().followedBrands.getOrDefault("1", new ArrayList<>()).contains(13));
		// Cells are rebuilt from the adapter on every read, so the label is read again until it
		// shows the like.
		waitFor("the cell to show the like", () -> texts(brandCell(all, "13")).get(0).equals("已经点过赞了"));
		View liked = brandCell(all, "13");
		liked.findViewById(R.id.like_tv).performClick(); // a second like is not sent
		assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast()); // R.string.brand_like_hint
		settle();
		// The stored list still holds only brand 13, proving the second tap sent nothing.
		assertEquals(Arrays.asList(13), server().state().followedBrands.get("1"));

		// Reopened with likeBrand false; tapping my_ju_zan_tv moves the pager to the page whose
		// grid lists the user's liked brands.
		JuZanFragment again = openJuZan(intent(JuZanFragment.class).putExtra("likeBrand", false));
		ViewPager pager = again.findViewById(R.id.juzan_pager);
		again.findViewById(R.id.my_ju_zan_tv).performClick();
		frames();
		// This assumes the second page's view is the pager's child at index 1.
		GridView mine = (GridView) pager.getChildAt(1).findViewById(R.id.gridView);
		waitFor("my likes", () -> brandIds(mine).equals(Arrays.asList("13")));

		// from the mall: a brand on sale opens without the like header, one gathering likes with it, liked there
		SpecialGoodsActivity onSale = openTile(home, mall, "12", "李宁跑步鞋");
		// A brand on sale opens without the like button.
		assertNull(onSale.findViewById(R.id.like_btn));
		SpecialGoodsActivity gathering = openTile(home, mall, "15", "无印良品纯棉四件套");
		gathering.findViewById(R.id.like_btn).performClick();
		waitFor("the like from the brand's page", () -> server().state().followedBrands.get("1").contains(15));
	}

	private SpecialGoodsActivity openTile(HomeActivity home, RecyclerView mall, String brandId, String goods) {
		MallSteps.item(mall, tile(mall, brandId)).performClick();
		SpecialGoodsActivity page = follow(home);
		waitFor("the brand's goods", () -> texts(page.findViewById(R.id.fragment)).contains(goods));
		return page;
	}

	/** The list position of the mall's brand tile (null: the "more" tile), after the banner. */
	private static int tile(RecyclerView mall, String brandId) {
		// Entries of type 2 are brand tiles, and a null brandId matches the "more" tile through
		// Objects.equals. The +1 skips the banner at position 0, so data index 0 becomes list
		// position 1.
		List<MallTemplateDataBean> data = ((MallRecycleAdapter) mall.getAdapter()).getDatas();
		for (int i = 0; i < data.size(); i++)
			if (data.get(i).getType() == 2 && java.util.Objects.equals(brandId, data.get(i).getBrandId())) return i + 1;
		throw new AssertionError("no brand tile " + brandId);
	}

	@Test
	public void brandWallListsBrandsByPinyinUnderTheirLetters() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BrandWallFragment wall = new BrandWallFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();
		ListView list = wall.getView().findViewById(R.id.country_lvcountry);
		waitFor("the brand wall", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		List<String> shown = new ArrayList<>();
		// Each row shows its letter and then its brand name, so five rows yield ten strings.
		for (int i = 0; i < 5; i++) shown.addAll(texts(list.getAdapter().getView(i, null, list)));
		assertEquals(Arrays.asList("A", "安踏", "B", "百丽", "L", "李宁", "S", "森马", "W", "无印良品"), shown);

		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(SpecialGoodsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("11", opened.getStringExtra("SpecialGoodsActivity_gsId")); // 森马
	}

	private JuZanFragment openJuZan(Intent open) {
		assertEquals(JuZanFragment.class.getName(), open.getComponent().getClassName());
		JuZanFragment juZan = Robolectric.buildActivity(JuZanFragment.class, open).setup().get();
		View root = juZan.getWindow().getDecorView();
		// The window is measured and laid out at 720 by 1280 so the views have sizes before they
		// are checked as tappable.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		frames();
		assertTappable(root);
		return juZan;
	}

	private static List<String> brandIds(GridView grid) {
		List<String> ids = new ArrayList<>();
		ListAdapter a = grid.getAdapter();
		// A grid without an adapter yields an empty list, so the waits can poll before loading
		// ends; items that are not BrandData are skipped.
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof BrandData) ids.add(((BrandData) a.getItem(i)).getBrandId());
		return ids;
	}

	/** The grid cell of the brand (the grid's adapter view, with its own listeners). */
	private static View brandCell(GridView grid, String brandId) {
		ListAdapter a = grid.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof BrandData && brandId.equals(((BrandData) a.getItem(i)).getBrandId()))
				return a.getView(i, null, grid);
		throw new AssertionError("brand " + brandId + " not listed");
	}
}
