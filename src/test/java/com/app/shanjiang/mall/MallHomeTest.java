package com.app.shanjiang.mall;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.app.shanjiang.R;
import com.app.shanjiang.ShopTest;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.mall.adapter.MallRecycleAdapter;
import com.app.shanjiang.mall.model.MallTemplateDataBean;
import com.app.shanjiang.ui.MyAdGallery;
import com.app.shanjiang.util.SharedSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mall tab, its pages by sex, and what its banners, brands and goods open. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest extends ShopTest {

	@Test
	public void mallTabShowsTheChosenSexAndOpensBannersBrandsAndGoods() {
		HomeActivity home = MallSteps.startApp();
		home.findViewById(R.id.tab_mall).performClick();
		// no sex chosen yet: one page, the men's, best sellers first
		RecyclerView men = MallSteps.list(home, R.id.mall_recyler);
		// Kept now because the current fragment changes when tabs switch, and its pager is looked
		// up later.
		View mall = home.getCurrentFragment().getView();
		assertEquals(Arrays.asList("李宁跑步鞋", "森马休闲衬衫", "李宁运动卫衣", "安踏篮球鞋", "无印良品纯棉四件套", "无印良品羊毛毯",
				"无印良品羊毛被"), goodsNames(men));

		// the preference dialog (as 我的 opens it): 女, 确定; back on the mall tab the pages all / men / women show
		home.findViewById(R.id.tab_me).performClick();
		home.loadUserPreference();
		// The preference dialog is a DialogFragment, found by its tag.
		waitFor("the preference dialog", () -> home.getSupportFragmentManager().findFragmentByTag("userInfoDialog") != null);
		// Lets the dialog fragment create its dialog before getDialog is read.
		settle();
		View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("userInfoDialog")).getDialog().getWindow().getDecorView();
		((RadioButton) dialog.findViewById(R.id.sex_woman)).setChecked(true);
		dialog.findViewById(R.id.confirm_btn).performClick();
		// Choosing 女 keeps the sex code "2".
		waitFor("the sex to be kept", () -> "2".equals(SharedSetting.getSexCode(home)));
		home.findViewById(R.id.tab_mall).performClick();
		ViewPager pages = (ViewPager) mall.findViewById(R.id.mall_pager);
		// Three pages: all, men and women.
		assertEquals(3, pages.getAdapter().getCount());
		assertTrue(texts(mall.findViewById(R.id.mall_tab_page)).containsAll(Arrays.asList("男", "女")));
		RecyclerView all = MallSteps.list(home, R.id.mall_recyler);
		// The all page lists 11 goods, counting only type 4 items.
		assertEquals(11, goodsNames(all).size());
		pages.setCurrentItem(2);
		// Page 2 is the women's page.
		RecyclerView women = (RecyclerView) ((Fragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(2)).getView().findViewById(R.id.mall_recyler);
		waitFor("the women's page", () -> women.getAdapter() != null);
		assertEquals(Arrays.asList("百丽真皮高跟鞋", "森马碎花连衣裙", "安踏女子跑步鞋", "百丽真皮单肩包", "无印良品纯棉四件套",
				"无印良品羊毛毯", "无印良品羊毛被"), goodsNames(women));
		// Back to page 0, because the taps below use that page's list.
		pages.setCurrentItem(0);

		// a banner: counted, and opens its special
		MyAdGallery banner = MallSteps.shown(MallSteps.item(all, 0), MyAdGallery.class).get(0);
		// Position 0 is the first banner, the special with gsId "21".
		banner.performItemClick(banner.getChildAt(0), 0, 0);
		Intent special = MallSteps.started(home);
		assertEquals(SpecialGoodsActivity.class.getName(), special.getComponent().getClassName());
		assertEquals("21", special.getStringExtra("SpecialGoodsActivity_gsId"));
		// The banner tap is reported to the server and counted on the first special.
		waitFor("the banner tap to be counted", () -> server().state().specials.getJSONObject(0).getIntValue("bannerClicks") == 1);

		// a brand opens its goods, a goods item its detail
		MallSteps.item(all, position(all, 2)).performClick();
		Intent brand = MallSteps.started(home);
		assertEquals(SpecialGoodsActivity.class.getName(), brand.getComponent().getClassName());
		assertTrue(brand.getBooleanExtra("SpecialGoodsActivity_isBrand", false));
		assertEquals("12", brand.getStringExtra("SpecialGoodsActivity_gsId"));
		View goods = MallSteps.item(all, position(all, 4));
		assertTrue(texts(goods).contains("李宁跑步鞋"));
		goods.performClick();
		Intent detail = MallSteps.started(home);
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("103", detail.getStringExtra("GoodsDetailActivity_gsId"));

		// back leaves the app; it does not take the men's page out of the mall
		home.onBackPressed();
		// Finishing the activity is the sign that back left the app.
		assertTrue(home.isFinishing());
	}

	/**
	 * Only type 4 items are goods, so titles, brands and templates are left out.
	 */
	private static List<String> goodsNames(RecyclerView list) {
		List<String> names = new ArrayList<>();
		for (MallTemplateDataBean b : ((MallRecycleAdapter) list.getAdapter()).getDatas())
			if (b.getType() == 4) names.add(b.getGoodsName());
		return names;
	}

	/** The list position of the first item of a type (1 title, 2 brand, 3 template, 4 goods), after the banner. */
	private static int position(RecyclerView list, int type) {
		List<MallTemplateDataBean> data = ((MallRecycleAdapter) list.getAdapter()).getDatas();
		// The +1 skips the banner that sits at list position 0, ahead of the data. A missing type
		// fails the test.
		for (int i = 0; i < data.size(); i++) if (data.get(i).getType() == type) return i + 1;
		throw new AssertionError("no item of type " + type);
	}
}
