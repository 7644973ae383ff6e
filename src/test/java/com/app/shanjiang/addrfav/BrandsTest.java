package com.app.shanjiang.addrfav;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.BrandWallFragment;
import com.app.shanjiang.main.JuZanFragment;
import com.app.shanjiang.main.SpecialGoodsActivity;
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

/** Issue 13, part 2: liking brands (聚赞) and the A-Z brand wall. */
@RunWith(RobolectricTestRunner.class)
public class BrandsTest extends UserSteps {

	@Test
	public void likeABrandThenSeeItAmongMyLikes() {
		JuZanFragment juZan = openJuZan();
		GridView all = juZan.findViewById(R.id.gridView);
		waitFor("the brands gathering likes", () -> brandIds(all).size() == 5);
		View anta = brandCell(all, "13"); // 安踏
		anta.findViewById(R.id.like_tv).performClick();
		waitFor("the like kept", () -> server().state().followedBrands.getOrDefault("1", new ArrayList<>()).contains(13));
		waitFor("the cell to show the like", () -> texts(brandCell(all, "13")).get(0).equals("已经点过赞了"));
		View liked = brandCell(all, "13");
		liked.findViewById(R.id.like_tv).performClick(); // a second like is not sent
		assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast()); // R.string.brand_like_hint
		settle();
		assertEquals(Arrays.asList(13), server().state().followedBrands.get("1"));

		JuZanFragment again = openJuZan();
		ViewPager pager = again.findViewById(R.id.juzan_pager);
		again.findViewById(R.id.my_ju_zan_tv).performClick();
		frames();
		GridView mine = (GridView) pager.getChildAt(1).findViewById(R.id.gridView);
		waitFor("my likes", () -> brandIds(mine).equals(Arrays.asList("13")));
	}

	@Test
	public void brandWallListsBrandsByPinyinUnderTheirLetters() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BrandWallFragment wall = new BrandWallFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();
		ListView list = wall.getView().findViewById(R.id.country_lvcountry);
		waitFor("the brand wall", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < 5; i++) shown.addAll(texts(list.getAdapter().getView(i, null, list)));
		assertEquals(Arrays.asList("A", "安踏", "B", "百丽", "L", "李宁", "S", "森马", "W", "无印良品"), shown);

		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(SpecialGoodsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("11", opened.getStringExtra("SpecialGoodsActivity_gsId")); // 森马
	}

	private JuZanFragment openJuZan() {
		JuZanFragment juZan = Robolectric.buildActivity(JuZanFragment.class,
				intent(JuZanFragment.class).putExtra("likeBrand", false)).setup().get();
		View root = juZan.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		frames();
		return juZan;
	}

	private static List<String> brandIds(GridView grid) {
		List<String> ids = new ArrayList<>();
		ListAdapter a = grid.getAdapter();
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
