/*
 * Follows a deep link into the detail of goods 101 as user 1 and walks the screen's features
 * against the shop server state. It covers the prices, the history record, the favourite toggle
 * and its count, and the pictures shown large. It also covers the bask orders intent, the online
 * service consultation through Unicorn and the combo screen's price. text reads a TextView by id
 * and is used for every label checked.
 */
package com.app.shanjiang.goods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.goods.activity.CollocationActivity;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.ImagesActivity;
import com.app.shanjiang.main.ShowOrderActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.app.shanjiang.ui.HackyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest extends GoodsShopTest {

	/**
	 * The cast fails if the id names a view that is not a TextView.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A deep link opens the goods detail: it shows the goods, is kept in the history, is favoured and
	 *  unfavoured, shows its pictures large, its bask orders and online service, and its combo at the combo price. */
	@Test
	public void detailFromDeepLink() {
		logInAsUser1();
		// The sdjj link names goods 101; startApp opens the app with it, and follow takes the
		// detail screen it starts.
		Activity home = startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("sdjj://detail/goods?id=101")));
		GoodsDetailActivity detail = follow(home);
		waitFor("the goods", () -> "森马碎花连衣裙".equals(text(detail, R.id.gs_name_tv)));
		assertEquals("¥129", text(detail, R.id.gs_price_tv));
		assertEquals("¥369", text(detail, R.id.gs_market_price_tv));
		assertEquals("立即购买", text(detail, R.id.gs_buy_tv));
		ShopState st = server().state();
		// Opening the detail puts 101 first in user 1's history.
		assertEquals(101, (int) ShopState.of(st.history, "1").get(0));

		assertEquals("收藏 0", text(detail, R.id.gs_fav_tv));
		detail.findViewById(R.id.gs_fav_tv).performClick();
		// The label goes from "收藏 0" to "已收藏 1", and the server list gains 101.
		waitFor("favoured", () -> "已收藏 1".equals(text(detail, R.id.gs_fav_tv)));
		assertTrue(ShopState.of(st.favourites, "1").contains(101));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.gs_fav_tv).performClick();
		// A second tap undoes it and the count returns to 0.
		waitFor("unfavoured", () -> "收藏 0".equals(text(detail, R.id.gs_fav_tv)));
		assertFalse(ShopState.of(st.favourites, "1").contains(101));

		AdapterView<?> pictures = (AdapterView<?>) detail.findViewById(R.id.gs_images);
		assertEquals(3, pictures.getAdapter().getCount()); // the goods, then its red and blue
		// Taps position 1 with no view, and the images screen must open on that same picture.
		pictures.performItemClick(null, 1, 1);
		ImagesActivity images = follow(detail);
		assertEquals(3, ((HackyViewPager) images.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(1, ((HackyViewPager) images.findViewById(R.id.viewpager)).getCurrentItem());

		detail.findViewById(R.id.gs_bask_tv).performClick();
		// The bask screen receives the goods id as an extra.
		Intent bask = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowOrderActivity.class.getName(), bask.getComponent().getClassName());
		assertEquals("101", bask.getStringExtra("ShowOrderActivity_gsId"));

		detail.findViewById(R.id.gs_kefu_tv).performClick(); // phone or online service: online
		// Picks the first item of the choice dialog.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The latest consultation is last in the list, and it must carry the goods' title.
		List<ConsultSource> asked = Unicorn.getConsultations();
		assertEquals("森马碎花连衣裙", asked.get(asked.size() - 1).productDetail.getTitle());

		AdapterView<?> combos = (AdapterView<?>) detail.findViewById(R.id.collocation_listview);
		assertTrue(texts(combos).toString(), texts(combos).contains("¥69.00拼单价"));
		// The buy button on the first combo row opens the combo screen.
		combos.getChildAt(0).findViewById(R.id.buy_btn).performClick();
		CollocationActivity combo = follow(detail);
		// Waits for the total, which appears once the combo data loads.
		waitFor("the combo price", () -> "¥198.00".equals(text(combo, R.id.total_price_tv)));
		assertTappable(combo.getWindow().getDecorView());
		assertEquals("森马休闲衬衫", text(combo, R.id.collo_name_tv));
	}
}
