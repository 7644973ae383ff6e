/*
 * Checks the app's local data without any network: the greenDAO session from MainApp, reading
 * regions by type and by parent and storing a search keyword, and ParseJsonData turning a goods
 * detail answer into DataGoodsDetail fields.
 */
package com.app.shanjiang.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.shanjiang.dao.CbdChinaRegion;
import com.app.shanjiang.dao.CbdKeyword;
import com.app.shanjiang.dao.DaoSession;
import com.app.shanjiang.main.MainApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's local data: its greenDAO database and the parsing of a goods detail answer. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	@Test
	public void databaseHoldsRegionsAndSearchKeywords() {
		DaoSession session = MainApp.getDaoSession(RuntimeEnvironment.getApplication());
		List<CbdChinaRegion> provinces = session.getCbdChinaRegionDao().findByRegionType(1);
		assertFalse(provinces.isEmpty());
		CbdChinaRegion first = provinces.get(0);
		// These are the children of the first region of type 1, and each must name that region as
		// its parent.
		List<CbdChinaRegion> cities = session.getCbdChinaRegionDao().findByRegions(first.getRegionId());
		assertFalse(cities.isEmpty());
		for (CbdChinaRegion city : cities) assertEquals(first.getRegionId(), city.getParentId());

		session.getCbdKeywordDao().insertKeyword("连衣裙");
		// The keyword just stored is expected first among the up to 10 returned.
		List<CbdKeyword> saved = session.getCbdKeywordDao().findByKeywords(10);
		assertEquals("连衣裙", saved.get(0).getKeyword());
	}

	@Test
	public void goodsDetailAnswerIsParsed() throws Exception {
		// stocknum is negative to test clamping, and favCount arrives as a string.
		JSONObject json = new JSONObject("{\"result\":1,\"data\":{\"goodsId\":\"42\",\"contentHtml\":\"<p>x</p>\","
				+ "\"favId\":7,\"isfav\":1,\"favCount\":\"12\",\"stocknum\":-3,\"base\":5,"
				+ "\"image\":[{\"url\":\"a.png\",\"imgUrl\":\"a.png\",\"title\":\"a\"}],"
				+ "\"phones\":{\"preSalePhone\":\"4001\",\"afterSalePhone\":\"4002\"},"
				+ "\"introduces\":[{\"attributeName\":\"材质\",\"attributeValue\":\"棉\"}]}}");
		DataGoodsDetail detail = ParseJsonData.parseDataGoodsDetail(json);
		assertEquals("42", detail.gsId);
		assertEquals(1, detail.isfav);
		// The string "12" in the JSON becomes the int 12.
		assertEquals(12, detail.favCount);
		assertEquals("stock below zero reads as none", 0, detail.gsStockNum);
		assertEquals("4002", detail.phones.afterSalePhone);
		assertEquals("棉", detail.dgdAtt[0].attributeValue);
		// One image object gives one URL.
		assertTrue(detail.imgUrl.length == 1);
	}
}
