package com.app.shanjiang.goods;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.JumpPageData;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.AttentionActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.tool.CommJumpPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SpecialGoodsTest extends GoodsShopTest {

	/** From the home list the user opens a special, sees its goods, follows its brand, takes its coupon, sorts and
	 *  filters the list and opens a goods. */
	@Test
	public void specialListFromHome() {
		logInAsUser1();
		Activity home = startApp(null);
		tapRow((GridView) home.findViewById(R.id.main_content).findViewById(R.id.gridView), "森马春装特卖");
		SpecialGoodsActivity special = follow(home);
		waitFor("the special's goods", () -> texts(special.findViewById(R.id.fragment)).contains("森马休闲衬衫"));
		List<String> shown = texts(special.findViewById(R.id.fragment));
		assertTrue(shown.toString(), shown.contains("森马碎花连衣裙"));
		assertFalse(shown.toString(), shown.contains("李宁跑步鞋"));
		ActivityController<SpecialGoodsActivity> turned = Robolectric.buildActivity(SpecialGoodsActivity.class, special.getIntent()).setup();
		waitFor("the special's goods", () -> texts(turned.get().findViewById(R.id.fragment)).contains("森马休闲衬衫"));
		settle();
		turned.recreate(); // turning the device: the special shows its goods again
		waitFor("the special's goods again", () -> texts(turned.get().findViewById(R.id.fragment)).contains("森马休闲衬衫"));

		special.findViewById(R.id.fragment).findViewById(R.id.special_like_iv).performClick();
		ShopState st = server().state();
		waitFor("the brand followed", () -> ShopState.of(st.followedBrands, "1").contains(11));

		ViewGroup coupons = (ViewGroup) special.findViewById(R.id.coupons_layout);
		coupons.getChildAt(0).performClick();
		waitFor("the coupon taken", () -> ShopState.of(st.receivedCoupons, "1").contains(31));

		// sorted by price, lowest first: the shirt leads
		GridView goods = (GridView) special.findViewById(R.id.fragment).findViewById(R.id.gridView);
		View bar = special.findViewById(R.id.sp_top_expandtab_view);
		bar.findViewWithTag(2).performClick();
		View sorts = laidOut(Shadows.shadowOf(special.getApplication()).getLatestPopupWindow().getContentView());
		tap(withText(sorts, "价格从低到高"));
		waitFor("the cheapest first", () -> texts(goods).indexOf("森马休闲衬衫") < texts(goods).indexOf("森马碎花连衣裙"));
		// filtered to 0-100 yuan: only the shirt is left
		bar.findViewWithTag(1).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		settle();
		tap(withText(laidOut(filter.getWindow().getDecorView()), "0-100元"));
		filter.findViewById(R.id.dialog_filter_finish).performClick();
		waitFor("the filtered list", () -> !texts(goods).contains("森马碎花连衣裙"));

		tapRow(goods, "森马休闲衬衫");
		GoodsDetailActivity detail = follow(special);
		waitFor("the goods detail", () -> "森马休闲衬衫".equals(((TextView) detail.findViewById(R.id.gs_name_tv)).getText().toString()));
		assertEquals("¥89", ((TextView) detail.findViewById(R.id.gs_price_tv)).getText().toString());
	}

	/** The specials of a tag (a home item of type 7) lead to a special; the hot list shows the best selling goods first. */
	@Test
	@Config(qualifiers = "w360dp-h640dp") // short enough that the special's list scrolls
	public void tagSpecialsAndHotList() {
		Activity home = startApp(null);
		JumpPageData tag = new JumpPageData();
		tag.setType(7);
		tag.setLinkId("3");
		tag.setName("鞋包专题");
		CommJumpPage.JumpTo(home, tag, null);
		Activity fore = follow(home);
		GridView specials = (GridView) fore.findViewById(R.id.gridView);
		ActivityController<? extends Activity> turned = Robolectric.buildActivity(fore.getClass(), fore.getIntent()).setup();
		waitFor("the tag's specials", () -> texts(turned.get().findViewById(R.id.gridView)).contains("百丽女鞋"));
		turned.recreate(); // turning the device: the specials show again
		waitFor("the tag's specials again", () -> texts(turned.get().findViewById(R.id.gridView)).contains("百丽女鞋"));
		tapRow(specials, "百丽女鞋");
		SpecialGoodsActivity special = follow(fore);
		GridView goods = (GridView) special.findViewById(R.id.fragment).findViewById(R.id.gridView);
		waitFor("the special's goods, dragged down to", () -> {
			goods.scrollListBy(500);
			return texts(goods).contains("百丽真皮高跟鞋");
		});
		for (int i = 0; i < 4; i++) goods.scrollListBy(-500); // and back up past its headers
		settle();
		assertEquals(0, goods.getFirstVisiblePosition());
		List<String> recommended = texts(special.findViewById(R.id.goods_listview)); // 品牌推荐: the brand's bag, 459 of 1299
		assertTrue(recommended.toString(), recommended.contains("3.5折"));

		ActivityController<AttentionActivity> turning = Robolectric.buildActivity(AttentionActivity.class).setup();
		waitFor("the hot list", () -> texts(turning.get().findViewById(R.id.fragment)).contains("李宁跑步鞋"));
		settle();
		Activity hot = turning.recreate().get(); // turning the device: the hot list shows again
		waitFor("the hot list", () -> texts(hot.findViewById(R.id.fragment)).contains("李宁跑步鞋"));
		List<String> hotShown = texts(hot.findViewById(R.id.fragment));
		assertTrue(hotShown.toString(), hotShown.indexOf("李宁跑步鞋") < hotShown.indexOf("森马碎花连衣裙")); // 880 sold before 320
	}
}
