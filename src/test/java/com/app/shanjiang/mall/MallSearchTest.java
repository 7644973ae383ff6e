package com.app.shanjiang.mall;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.app.shanjiang.R;
import com.app.shanjiang.ShopTest;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.SearchActivity;
import com.app.shanjiang.mall.activity.MallSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search from the mall tab: hot words, guessed words, results, the kept history and its clearing. */
@RunWith(RobolectricTestRunner.class)
public class MallSearchTest extends ShopTest {

	/** A fresh install has no search history (MainApp keeps one database session for all the tests' apps). */
	@Before
	public void noHistory() {
		MainApp.getDaoSession(RuntimeEnvironment.getApplication()).getCbdKeywordDao().deleteAll();
	}

	private static void enter(EditText box) {
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** Starts the app and taps the mall tab's search icon. */
	private static MallSearchActivity openSearch() {
		HomeActivity home = MallSteps.startApp();
		home.findViewById(R.id.tab_mall).performClick();
		MallSteps.list(home, R.id.mall_recyler);
		home.findViewById(R.id.search_iv).performClick();
		return follow(home);
	}

	@Test
	public void searchFromTheMallTabFindsGoodsByNameAndKeepsTheWord() {
		MallSearchActivity search = openSearch();
		// hot words, the best selling first, and goods to guess
		waitFor("the hot words", () -> !texts(search.findViewById(R.id.hot_keyword_flowlayout)).isEmpty());
		assertEquals(Arrays.asList("跑步鞋", "高跟鞋", "连衣裙", "衬衫"), texts(search.findViewById(R.id.hot_keyword_flowlayout)));
		MallSteps.list(search, R.id.guess_goods_recycler);
		assertEquals("李宁跑步鞋", MallSteps.column((RecyclerView) search.findViewById(R.id.guess_goods_recycler), R.id.goods_name_tv).get(0));

		// an empty word is refused
		EditText box = (EditText) search.findViewById(R.id.search_complete_tv);
		enter(box);
		assertEquals(search.getString(R.string.keyword_empty_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(search.findViewById(R.id.goods_specail_recycler).isShown());

		// typing guesses words that hold the text
		box.setText("跑步");
		RecyclerView guesses = MallSteps.list(search, R.id.guess_key_recycler);
		assertEquals(Arrays.asList("跑步鞋", "李宁跑步鞋", "安踏女子跑步鞋"), texts(guesses));
		// a word searched: the goods whose names hold it, and the word kept
		box.setText("跑步鞋");
		enter(box);
		RecyclerView found = MallSteps.list(search, R.id.goods_specail_recycler);
		waitFor("the results", () -> found.getAdapter().getItemCount() == 2);
		assertEquals(Arrays.asList("李宁跑步鞋", "安踏女子跑步鞋"), MallSteps.column(found, R.id.title));
		assertEquals("跑步鞋", MainApp.getDaoSession(search).getCbdKeywordDao().findByKeywords(10).get(0).getKeyword());

		// the next search shows the kept word; clearing it empties the history
		MallSearchActivity again = Robolectric.buildActivity(MallSearchActivity.class, search.getIntent()).setup().get();
		View history = again.findViewById(R.id.history_layout);
		assertTrue(history.isShown());
		assertEquals(Arrays.asList("跑步鞋"), texts(again.findViewById(R.id.keyword_flowlayout)));
		again.findViewById(R.id.clear_keyword_iv).performClick();
		assertFalse(history.isShown());
		assertTrue(MainApp.getDaoSession(again).getCbdKeywordDao().findByKeywords(10).isEmpty());
	}

	/** Without the hot words (the server refuses them), the goods to guess still show and the loading ends. */
	@Test
	public void goodsToGuessShowWithoutHotWords() {
		server().on("Mall", "hotKeyword", (st, req) -> ShopServer.fail("busy"));
		MallSearchActivity search = openSearch();
		MallSteps.list(search, R.id.guess_goods_recycler);
		waitFor("the loading ended", () -> search.findViewById(R.id.data_layout).findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	@Test
	public void theOlderSearchRefusesAnEmptyWordAndFindsGoods() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText box = (EditText) search.findViewById(R.id.search_complete_tv);
		enter(box);
		settle();
		assertFalse(search.findViewById(R.id.goods_special_relative_Layout).isShown());
		assertNull(ShadowToast.getLatestToast());
		box.setText("衬衫");
		enter(box);
		RecyclerView found = MallSteps.list(search, R.id.goods_specail_recycler);
		assertEquals(Arrays.asList("森马休闲衬衫"), MallSteps.column(found, R.id.title));
		// a word no goods name holds, but a special's title does: the special
		box.setText("专场");
		enter(box);
		waitFor("the special", () -> texts(found).contains("李宁运动专场"));
	}

	/** The results bar as a user sees it on a phone: 仅看有货 and 筛选 are drawn, and a tap where each is drawn
	 *  shows the sold-out goods too, then filters them by a typed price range. */
	@Test
	public void theResultsBarIsDrawnAndTappedWhereItIs() {
		MallSearchActivity search = openSearch();
		EditText box = (EditText) search.findViewById(R.id.search_complete_tv);
		box.setText("羊毛");
		enter(box);
		RecyclerView found = MallSteps.list(search, R.id.goods_specail_recycler);
		settle();
		assertEquals(Arrays.asList("无印良品羊毛毯"), MallSteps.column(found, R.id.title)); // in stock only
		assertTappable(search.getWindow().getDecorView());

		tapWhereDrawn(search, search.findViewById(R.id.show_stock_tv));
		waitFor("the sold-out goods too", () -> found.getAdapter().getItemCount() == 2);
		assertEquals(Arrays.asList("无印良品羊毛毯", "无印良品羊毛被"), MallSteps.column(found, R.id.title));

		tapWhereDrawn(search, search.findViewById(R.id.sort_choose_btn));
		settle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<EditText> price = MallSteps.shown(dialog, EditText.class);
		price.get(0).setText("300");
		price.get(1).setText("700");
		dialog.findViewById(R.id.finish_btn).performClick();
		waitFor("the price range", () -> found.getAdapter().getItemCount() == 1);
		assertEquals(Arrays.asList("无印良品羊毛被"), MallSteps.column(found, R.id.title));
	}
}
