/*
 * Converts server responses, given as org.json objects or as already-mapped response beans, into
 * the app's data-layer objects for goods lists, goods details, specs, orders, cart specials,
 * classifications, deliveries, reviews and home-page sections. Every method is static and keeps no
 * state of its own; several read the screen width from the MainApp instance on each call and use
 * it to pick between 320 and 640 image URLs. Most parsers wrap their work in a try block and, on
 * any exception, print the trace and return null, so callers must check for null rather than
 * catch. The list-style parsers delegate each element to an item parser, and the cart and
 * goods-detail parsers fill spec arrays through helper methods.
 */
package com.app.shanjiang.data;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.app.shanjiang.goods.model.CollocationGoodsDetailBean;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.AlbumData;
import com.app.shanjiang.model.BrandResponce;
import com.app.shanjiang.model.CartItemResponce;
import com.app.shanjiang.model.CartSpecilal;
import com.app.shanjiang.model.ClassifyByCateResponce;
import com.app.shanjiang.model.ClassifyTypeResponce;
import com.app.shanjiang.model.DataPromotion;
import com.app.shanjiang.model.EventCouponBean;
import com.app.shanjiang.model.GoodsData;
import com.app.shanjiang.model.HomeGoodsBean;
import com.app.shanjiang.model.HomeResponce;
import com.app.shanjiang.model.HomeStyleBean;
import com.app.shanjiang.model.SpecialGoodsResponce;
import com.app.shanjiang.model.TrailerData;
import com.app.shanjiang.model.TypeSelectionResponce;
import com.app.shanjiang.model.Wealth;
import com.app.shanjiang.tool.Util;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless set of static converters; nothing is cached between calls except the invoice string
 * that the goods-detail parser stores in the app cache.
 */
public class ParseJsonData {

	/**
	 * Builds one DataGoods per brand entry in the response's data list, keeping order; an entry
	 * whose fields fail to parse becomes a null slot instead of failing the whole array.
	 */
	public static DataGoods[] parseDataGoods(BrandResponce response) {
		DataGoods[] datas = null;
		try {
			// A null response or null data list throws here and the catch returns null for the
			// whole call.
			datas = new DataGoods[response.getData().size()];
			for (int i = 0; i < response.getData().size(); i++) {
				datas[i] = parseDataGoodsItem(response.getData().get(i));
			}
		} catch (Exception e) {
			datas = null;
		}
		return datas;
	}

	/**
	 * Maps one brand entry; the numeric fields arrive as strings and are parsed here, so any
	 * missing or non-numeric value throws and the whole item becomes null.
	 */
	public static DataGoods parseDataGoodsItem(BrandResponce.BrandData dataJson) {
		DataGoods data = null;
		// Widths below 700 pixels pick the 320 image variant, otherwise the 640 variant; the same
		// rule is applied to the album.
		int width = MainApp.getAppInstance().getScreenWidth();
		try {
			data = new DataGoods();
			data.gsId = dataJson.getGoodsId();
			data.gsDiscount = dataJson.getLabel();
			data.gsHighPrice = Float.parseFloat(dataJson.getShopPrice());
			data.gsLowPrice = Float.parseFloat(dataJson.getCrazyPrice());
			data.gsSaleType = Integer.parseInt(dataJson.getSaletype());
			data.gsDisplayType = Integer.parseInt(dataJson.getType());
			data.gsBuyNum = Integer.parseInt(dataJson.getViewnum());
			data.gsSurplusNum = Integer.parseInt(dataJson.getSurplus());
			// Negative stock counts are clamped to 0, so for example -3 becomes 0 while 5 stays 5.
			data.gsStockNum = dataJson.getStocknum() < 0 ? 0 : dataJson.getStocknum();
			data.gsBuyDesc = dataJson.getActivitycontent();
			// Server times are in seconds and are turned into milliseconds, so an openTime of 1500
			// becomes 1500000; a null or non-numeric string throws and nulls the item.
			data.gsOpenTime = Long.parseLong(dataJson.getOpenTime()) * 1000;
			data.gsCloseTime = Long.parseLong(dataJson.getCloseTime()) * 1000;
			data.gsImgSmallUrl = dataJson.getImg120url();
			// Example: a 720-pixel-wide screen fails the test and takes img640url, while a
			// 480-pixel one takes img320url.
			if (width < 700) {
				data.gsImgUrl2 = dataJson.getImg320url();
			} else {
				data.gsImgUrl2 = dataJson.getImg640url();
			}
			data.gsBreakText = dataJson.getBreakageText();
			data.gsBreakImg = dataJson.getBreakageImg();
			data.gsBreakTit = dataJson.getBreakageTitle();
			// The album is optional; when present, topImgUrl is sized to the album so each album
			// entry fills the slot with the same index.
			if (dataJson.getAlbum() != null) {
				data.topImgUrl = new String[dataJson.getAlbum().size()];
				getImgUrl2(data.topImgUrl, null, width, dataJson.getAlbum());
			}
		} catch (Exception e) {
			data = null;
		}
		return data;
	}

	/**
	 * Fills urls by index from the album, choosing the 320 or 640 URL by width; urls must be at
	 * least as long as the album. Titles are written only when tits is non-null and the title is
	 * non-empty per TextUtils, so other slots stay null.
	 */
	private static void getImgUrl2(String[] urls, String[] tits, int width, List<BrandResponce.BrandData.BrandAlbum> response) throws Exception {

		for (int i = 0; i < response.size(); i++) {
			BrandResponce.BrandData.BrandAlbum ing = response.get(i);
			if (tits != null) {
				if (!TextUtils.isEmpty(ing.getTitle())) {
					tits[i] = ing.getTitle();
				}
			}
			if (width < 700) {
				urls[i] = ing.getImg320url();
			} else {
				urls[i] = ing.getImg640url();
			}
		}
	}

	/**
	 * Parses a raw goods list; a result value below 1 returns null without reading data, and a
	 * missing result or data key throws and also yields null.
	 */
	public static DataGoods[] parseDataGoods(JSONObject json) {
		DataGoods[] datas = null;
		try {
			if (json.getInt("result") < 1) {
				return datas;
			}
			JSONArray dats = json.getJSONArray("data");
			datas = new DataGoods[dats.length()];
			for (int i = 0; i < dats.length(); i++) {
				// Each array element must be a JSONObject; any other element type throws
				// ClassCastException and nulls the whole array.
				JSONObject da = (JSONObject) dats.get(i);
				// The item parser catches its own errors, so a malformed element leaves a null
				// slot while the rest of the array is still filled.
				datas[i] = parseDataGoodsItem(da);
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

	/**
	 * Same flow for the special-goods bean: the result string is parsed with Integer.valueOf, so a
	 * non-numeric or null result ends in the catch and returns null.
	 */
	public static DataGoods[] parseSpecialDataGoods(SpecialGoodsResponce response) {
		DataGoods[] datas = null;
		try {
			if (Integer.valueOf(response.getResult()) < 1) {
				return datas;
			}
			List<SpecialGoodsResponce.GoodData> dats = response.getData();
			datas = new DataGoods[dats.size()];
			for (int i = 0; i < dats.size(); i++) {
				datas[i] = parseSpecialDataGoodsItem(dats.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

	/**
	 * Maps one raw goods object; every key is guarded with isNull, so an absent key or a JSON null
	 * leaves the DataGoods default in place. A key present with an unconvertible type still
	 * throws, and then the whole item is returned as null.
	 */
	public static DataGoods parseDataGoodsItem(JSONObject dataJson) {
		DataGoods data = null;
		int width = MainApp.getAppInstance().getScreenWidth();
		try {
			data = new DataGoods();
			// isNull in org.json is true both when the key is missing and when its value is JSON
			// null, so these guards cover both cases.
			if (!dataJson.isNull("staffId")) {
				data.staffId = dataJson.getLong("staffId");
			}
			if (!dataJson.isNull("groupId")) {
				data.groupId = dataJson.getLong("groupId");
			}
			if (!dataJson.isNull("kfShow")) {
				data.kfShow = dataJson.getString("kfShow");
			}
			if (!dataJson.isNull("kfIcon")) {
				data.kfIcon = dataJson.getString("kfIcon");
			}
			if (!dataJson.isNull("shopId")) {
				data.shopId = dataJson.getString("shopId");
			}
			if (!dataJson.isNull("goodsId")) {
				data.gsId = dataJson.getString("goodsId");
			}
			if (!dataJson.isNull("discount")) {
				data.gsDiscount = dataJson.getString("discount");
			}
			if (!dataJson.isNull("name")) {
				data.gsName = dataJson.getString("name");
			}
			if (!dataJson.isNull("iconLabel")) {
				data.iconLabel = dataJson.getString("iconLabel");
			}
			if (!dataJson.isNull("saleLabel")) {
				data.saleLabel = dataJson.getString("saleLabel");
			}
			if (!dataJson.isNull("specId")) {
				data.specId = dataJson.getString("specId");
			}
			if (!dataJson.isNull("num")) {
				data.num = dataJson.getInt("num");
			}
			if (!dataJson.isNull("flashPrice")) {
				data.flashPrice = dataJson.getString("flashPrice");
			}
			if (!dataJson.isNull("cutPrice")) {
				data.cutPrice = dataJson.getString("cutPrice");
			}
			if (!dataJson.isNull("bargain")) {
				data.bargain = dataJson.getBoolean("bargain");
			}
			if (!dataJson.isNull("bargainText")) {
				data.bargainText = dataJson.getString("bargainText");
			}
			if (!dataJson.isNull("reducePrice")) {
				data.reducePrice = dataJson.getString("reducePrice");
			}
			if (!dataJson.isNull("bargainPrice")) {
				data.bargainPrice = dataJson.getString("bargainPrice");
			}
			if (!dataJson.isNull("bargainNum")) {
				data.bargainNum = dataJson.getString("bargainNum");
			}
			if (!dataJson.isNull("cBargainNum")) {
				data.cBargainNum = dataJson.getString("cBargainNum");
			}
			if (!dataJson.isNull("cBargainText")) {
				data.cBargainText = dataJson.getString("cBargainText");
			}
			if (!dataJson.isNull("cBargainPrice")) {
				data.cBargainPrice = dataJson.getString("cBargainPrice");
			}
			if (!dataJson.isNull("cBargainSpecId")) {
				data.cBargainSpecId = dataJson.getInt("cBargainSpecId");
			}
			if (!dataJson.isNull("cBargainGoodsNum")) {
				data.cBargainGoodsNum = dataJson.getInt("cBargainGoodsNum");
			}
			if (!dataJson.isNull("agreement")) {
				data.agreement = dataJson.getBoolean("agreement");
			}
			if (!dataJson.isNull("bargainUrl")) {
				data.bargainUrl = dataJson.getString("bargainUrl");
			}
			if (!dataJson.isNull("shopPrice")) {
				// Prices come as JSON numbers or numeric strings, read as double and narrowed to
				// float.
				data.gsHighPrice = (float) dataJson.getDouble("shopPrice");
			}
			if (!dataJson.isNull("crazyPrice")) {
				data.gsLowPrice = (float) dataJson.getDouble("crazyPrice");
			}
			if (!dataJson.isNull("salePoint")) {
				data.salePoint = dataJson.getString("salePoint");
			}
			if (!dataJson.isNull("specialNote")) {
				data.specialNote = dataJson.getString("specialNote");
			}
			if (!dataJson.isNull("payurl")) {
				data.payurl = dataJson.getString("payurl");
			}
			if (!dataJson.isNull("payImage")) {
				data.payImage = dataJson.getString("payImage");
			}
			if (!dataJson.isNull("payWH")) {
				data.payWH = dataJson.getString("payWH");
			}
			if (!dataJson.isNull("saleType")) {
				data.gsSaleType = dataJson.getInt("saleType");
			}
			if (!dataJson.isNull("type")) {
				data.gsDisplayType = dataJson.getInt("type");
			}
			if (!dataJson.isNull("viewnum")) {
				data.gsBuyNum = dataJson.getInt("viewnum");
			}
			if (!dataJson.isNull("surplus")) {
				data.gsSurplusNum = dataJson.getInt("surplus");
			}
			if (!dataJson.isNull("stocknum")) {
				data.gsStockNum = dataJson.getInt("stocknum");
				// Negative stock is clamped to 0 so later stock checks never see a negative count.
				data.gsStockNum = data.gsStockNum < 0 ? 0 : data.gsStockNum;
			}
			if (!dataJson.isNull("activitycontent")) {
				data.gsBuyDesc = dataJson.getString("activitycontent");
			}
			if (!dataJson.isNull("openTime")) {
				// Seconds to milliseconds, for example 60 becomes 60000; the product is a long so
				// it does not overflow for realistic times.
				data.gsOpenTime = dataJson.getLong("openTime") * 1000;
			}
			if (!dataJson.isNull("closeTime")) {
				data.gsCloseTime = dataJson.getLong("closeTime") * 1000;
			}
			if (!dataJson.isNull("topImg")) {
				data.gsTopImgUrl = dataJson.getString("topImg");
			}
			if (!dataJson.isNull("imgUrl")) {
				data.gsImgUrl = dataJson.getString("imgUrl");
			}
			if (!dataJson.isNull("img120url")) {
				data.gsImgSmallUrl = dataJson.getString("img120url");
			}
			// Only the one URL variant that matches the width is read; the other is ignored even
			// when present.
			if (width < 700) {
				if (!dataJson.isNull("img320url")) {
					data.gsImgUrl2 = dataJson.getString("img320url");
				}
			} else {
				if (!dataJson.isNull("img640url")) {
					data.gsImgUrl2 = dataJson.getString("img640url");
				}
			}
			if (!dataJson.isNull("activeUrl")) {
				data.gsActiveUrl = dataJson.getString("activeUrl");
			}
			if (!dataJson.isNull("breakageText")) {
				data.gsBreakText = dataJson.getString("breakageText");
			}
			if (!dataJson.isNull("breakageImg")) {
				data.gsBreakImg = dataJson.getString("breakageImg");
			}
			if (!dataJson.isNull("breakageTitle")) {
				data.gsBreakTit = dataJson.getString("breakageTitle");
			}
			if (!dataJson.isNull("base")) {
				data.baseMarketNum = dataJson.getInt("base");
			}
			if (!dataJson.isNull("shareTitle")) {
				data.share_title = dataJson.getString("shareTitle");
			}
			if (!dataJson.isNull("shareContent")) {
				data.share_content = dataJson.getString("shareContent");
			}
			// The album handling depends on gifurl: with a non-empty gifurl the first album image
			// is the cover and the remaining images become topImgUrl; otherwise all album images
			// become topImgUrl.
			if (!dataJson.isNull("gifurl")) {
				data.gifurl = dataJson.getString("gifurl");
				if (!Util.isEmpty(data.gifurl)) {
					// In the gif case the album is required: when it is absent imgAlbum is null,
					// the next line throws, and the item comes back as null.
					JSONArray imgAlbum = dataJson.isNull("album") ? null : dataJson.getJSONArray("album");
					// The cover always uses img640url, whatever the screen width, and an empty
					// album throws here.
					JSONObject cover = imgAlbum.getJSONObject(0);
					data.coverurl = cover.getString("img640url");
					// One slot fewer than the album because the cover is skipped, for example an
					// album of 4 gives 3 top images taken from album entries 1 to 3.
					data.topImgUrl = new String[imgAlbum.length() - 1];
					getImgUrl(data.topImgUrl, null, width, imgAlbum, true);
				} else if (!dataJson.isNull("album")) {
					JSONArray imgAlbum = dataJson.getJSONArray("album");
					data.topImgUrl = new String[imgAlbum.length()];
					getImgUrl(data.topImgUrl, null, width, imgAlbum, false);
				}
			} else if (!dataJson.isNull("album")) {
				JSONArray imgAlbum = dataJson.getJSONArray("album");
				data.topImgUrl = new String[imgAlbum.length()];
				getImgUrl(data.topImgUrl, null, width, imgAlbum, false);
			}
		} catch (Exception e) {
			// Any failure above discards all fields already set and returns null for this item.
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Maps one special-goods bean; string fields are copied only when Util.isEmpty says they are
	 * not empty, so empty values keep the DataGoods defaults.
	 */
	public static DataGoods parseSpecialDataGoodsItem(SpecialGoodsResponce.GoodData dataJson) {

		DataGoods data = null;
		int width = MainApp.getAppInstance().getScreenWidth();
		try {
			data = new DataGoods();
			if (!Util.isEmpty(dataJson.getSubtractPrice())) {
				data.subtractPrice = dataJson.getSubtractPrice();
			}
			if (!Util.isEmpty(dataJson.getGoodsId())) {
				data.gsId = dataJson.getGoodsId();
			}
			if (!Util.isEmpty(dataJson.getLabel())) {
				data.gsDiscount = dataJson.getLabel();
			}
			if (!Util.isEmpty(dataJson.getGoodsName())) {
				data.gsName = dataJson.getGoodsName();
			}
			if (!Util.isEmpty(dataJson.getSpecialId())) {
				data.specId = dataJson.getSpecialId();
			}
			// discount is written after label, so when both are present discount wins for
			// gsDiscount.
			if (!Util.isEmpty(dataJson.getDiscount())) {
				data.gsDiscount = dataJson.getDiscount();
			}
			if (!Util.isEmpty(dataJson.getFlashPrice())) {
				data.flashPrice = dataJson.getFlashPrice();
			}
			if (!Util.isEmpty(dataJson.getIconLabel())) {
				data.iconLabel = dataJson.getIconLabel();
			}
			if (!Util.isEmpty(dataJson.getShopPrice())) {
				// Float.valueOf on a non-numeric price string throws and the whole item becomes
				// null.
				data.gsHighPrice = Float.valueOf(dataJson.getShopPrice());
			}
			if (!Util.isEmpty(dataJson.getCrazyPrice())) {
				data.gsLowPrice = Float.valueOf(dataJson.getCrazyPrice());
			}
			if (!Util.isEmpty(dataJson.getDiscountInfo())) {
				data.discountInfo = dataJson.getDiscountInfo();
			}
			// A saleType or type of 0 is treated as absent and leaves the default.
			if (dataJson.getSaleType() != 0) {
				data.gsSaleType = dataJson.getSaleType();
			}
			if (dataJson.getType() != 0) {
				data.gsDisplayType = dataJson.getType();
			}
			if (!Util.isEmpty(dataJson.getViewnum())) {
				data.gsBuyNum = Integer.valueOf(dataJson.getViewnum());
			}
			if (!Util.isEmpty(dataJson.getSurplus())) {
				data.gsSurplusNum = Integer.valueOf(dataJson.getSurplus());
			}
			if (!Util.isEmpty(dataJson.getStocknum())) {
				// Stock comes as a string here, is parsed and then clamped at 0 like the other
				// parsers.
				data.gsStockNum = Integer.valueOf(dataJson.getStocknum());
				data.gsStockNum = data.gsStockNum < 0 ? 0 : data.gsStockNum;
			}
			if (!Util.isEmpty(dataJson.getActivitycontent())) {
				data.gsBuyDesc = dataJson.getActivitycontent();
			}
			if (!Util.isEmpty(dataJson.getOpenTime())) {
				data.gsOpenTime = Long.valueOf(dataJson.getOpenTime()) * 1000;
			}
			if (!Util.isEmpty(dataJson.getCloseTime())) {
				data.gsCloseTime = Long.valueOf(dataJson.getCloseTime()) * 1000;
			}
			// Unlike the other fields this is copied unguarded and without any width-based choice;
			// the single imgUrl is used as-is.
			data.gsImgUrl2 = dataJson.getImgUrl();
			if (!Util.isEmpty(dataJson.getBreakageText())) {
				data.gsBreakText = dataJson.getBreakageText();
			}
			if (!Util.isEmpty(dataJson.getBreakageImg())) {
				data.gsBreakImg = dataJson.getBreakageImg();
			}
			if (!Util.isEmpty(dataJson.getBreakageTitle())) {
				data.gsBreakTit = dataJson.getBreakageTitle();
			}
			// topImgUrl is sized to the album, and slots whose chosen URL is empty stay null.
			if (dataJson.getAlbum() != null) {
				List<AlbumData> album = dataJson.getAlbum();
				data.topImgUrl = new String[album.size()];
				getSpecialImgUrl(data.topImgUrl, null, width, album, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Parses a goods-detail response; the result object is created before the try, so this method
	 * never returns null. Fields set before an exception are kept and the rest keep their
	 * defaults.
	 */
	public static DataGoodsDetail parseDataGoodsDetail(JSONObject json) {
		DataGoodsDetail data = new DataGoodsDetail();
		try {
			int width = MainApp.getAppInstance().getScreenWidth();
			// Everything except supplierName and goodsUrl is read from the nested data object;
			// those two come from the top level of the response.
			JSONObject dat = json.getJSONObject("data");
			// goodsId, contentHtml, favId, isfav, favCount, stocknum, base and image are required;
			// a missing one ends parsing early, leaving every later field unset.
			data.gsId = dat.getString("goodsId");
			if(!json.isNull("supplierName")){
				data.supplierName = json.getString("supplierName");
			}
			if(!json.isNull("goodsUrl")){
				data.goodsUrl = json.getString("goodsUrl");
			}
			data.html = dat.getString("contentHtml");
			data.fav_id = dat.getInt("favId");
			data.isfav = dat.getInt("isfav");
			// favCount is read as a string and converted, so a numeric JSON value also works
			// because getString renders it as text.
			data.favCount = Integer.valueOf(dat.getString("favCount"));
			data.gsStockNum = dat.getInt("stocknum");
			data.gsStockNum = data.gsStockNum < 0 ? 0 : data.gsStockNum;
			data.baseMarketNum = dat.getInt("base");
			JSONArray imgAlbum = dat.getJSONArray("image");
			data.imgUrl = new String[imgAlbum.length()];
			// Detail images use the same width rule; each slot whose chosen URL key is null stays
			// null.
			getImgUrl(data.imgUrl, data.gsTit, width, imgAlbum, false);
			// phones
			if (!dat.isNull("phones")) {
				JSONObject phone = dat.getJSONObject("phones");
				// PhoneDetail is an inner class, so it is created through the outer data instance;
				// each phone field is optional.
				data.phones = data.new PhoneDetail();
				if (!phone.isNull("preSalePhone"))
					data.phones.preSalePhone = phone.getString("preSalePhone");
				if (!phone.isNull("preLabel"))
					data.phones.preLabel = phone.getString("preLabel");
				if (!phone.isNull("afterSalePhone"))
					data.phones.afterSalePhone = phone.getString("afterSalePhone");
				if (!phone.isNull("afterLabel"))
					data.phones.afterLabel = phone.getString("afterLabel");
			}
			if (!dat.isNull("isBask"))
				data.is_bask = dat.getInt("isBask");
			if (!dat.isNull("state"))
				data.state = dat.getInt("state");
			if (!dat.isNull("isWap"))
				data.isWap = Integer.valueOf(dat.getString("isWap"));
			// cwap falls back to an empty string, so callers can read it without a null check.
			if (!dat.isNull("cwap"))
				data.cwap = dat.getString("cwap");
			else
				data.cwap = "";
			if (!dat.isNull("openTime"))
				data.gsOpenTime = dat.getLong("openTime") * 1000;
			if (!dat.isNull("closeTime"))
				data.gsCloseTime = dat.getLong("closeTime") * 1000;
			if (!dat.isNull("currentTime"))
				data.currentTime = dat.getLong("currentTime") * 1000;
			if (!dat.isNull("sizeTableUrl"))
				data.sizeTableUrl = dat.getString("sizeTableUrl");
			if (!dat.isNull("customerPhone"))
				data.customerPhone = dat.getString("customerPhone");
			if (!dat.isNull("introduceDec"))
				data.introduceDec = dat.getString("introduceDec");
			// The invoice text is not kept on the detail object but put into the app cache under a
			// key built from the goods id, for example goods 123 uses invoicegsid123; gsId is
			// assigned above so the key is complete.
			if (!dat.isNull("invoice"))
				MainApp.getAppInstance().mCache.put("invoicegsid" + data.gsId, dat.getString("invoice"));
			if (!dat.isNull("subtractHint"))
				data.subtractHint = dat.getString("subtractHint");
			if (!dat.isNull("subtractPrice"))
				data.subtractPrice = dat.getString("subtractPrice");
			// Limit window times are turned into milliseconds like the other times.
			if (!dat.isNull("limitStartTime"))
				data.limitStartTime = dat.getLong("limitStartTime") * 1000;
			if (!dat.isNull("limitEndTime"))
				data.limitEndTime = dat.getLong("limitEndTime") * 1000;
			if (!dat.isNull("videourl"))
				data.videourl = dat.getString("videourl");
			if (!dat.isNull("isShare"))
				data.isShare = dat.getInt("isShare");
			if (!dat.isNull("isSelectSpec"))
				data.isSelectSpec = dat.getInt("isSelectSpec");
			if (!dat.isNull("btnIcon"))
				data.btnIcon = dat.getString("btnIcon");
			if (!dat.isNull("btnShow"))
				data.btnShow = dat.getInt("btnShow");
			if (!dat.isNull("activityUrl"))
				data.activityUrl = dat.getString("activityUrl");
			// Promotions, introduces and recommends each have their own try, so a bad entry there
			// drops only that section and parsing continues.
			if (!dat.isNull("promotion")) {
				try {
					JSONArray promotions = dat.getJSONArray("promotion");
					DataGoodsDetail.PromotionDetail[] promotionDetails = new DataGoodsDetail.PromotionDetail[promotions.length()];
					for (int i = 0; i < promotions.length(); i++) {
						// Each promotion element must be an object; a failure leaves
						// data.promotions unset because the array is assigned only after the loop
						// finishes.
						JSONObject promotion = (JSONObject) promotions.get(i);
						DataGoodsDetail.PromotionDetail promotionTemp = data.new PromotionDetail();
						if (!promotion.isNull("promotionLabel")) {
							promotionTemp.promotionLabel = promotion.getString("promotionLabel");
						}
						if (!promotion.isNull("promotionInfo")) {
							promotionTemp.promotionInfo = promotion.getString("promotionInfo");
						}
						if (!promotion.isNull("promotionLink")) {
							promotionTemp.promotionLink = promotion.getString("promotionLink");
						}
						if (!promotion.isNull("type")) {
							promotionTemp.type = promotion.getInt("type");
						}
						promotionDetails[i] = promotionTemp;
					}
					data.promotions = promotionDetails;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Coupons and collocation goods are parsed without a local try; a JSONException from
			// either skips the introduces and recommends sections below.
			parseCoupons(data, dat);

			parseCollocationGoods(data, dat);

			// Attribute name and value pairs for the detail page; the array is assigned only after
			// every element is parsed.
			if (!dat.isNull("introduces")) {
				try {
					JSONArray atts = dat.getJSONArray("introduces");
					DataGoodsDetailAttr[] dgdAtts = new DataGoodsDetailAttr[atts.length()];
					for (int i = 0; i < atts.length(); i++) {
						DataGoodsDetailAttr dgdAtt = new DataGoodsDetailAttr();
						JSONObject att = (JSONObject) atts.get(i);
						if (!att.isNull("attributeName"))
							dgdAtt.attributeName = att.getString("attributeName");
						if (!att.isNull("attributeValue"))
							dgdAtt.attributeValue = att.getString("attributeValue");
						dgdAtts[i] = dgdAtt;
					}
					data.dgdAtt = dgdAtts;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Recommended specials; specialId is read as an int, so a non-numeric value drops the
			// whole recommends array.
			if (!dat.isNull("recommends")) {
				try {
					JSONArray rec = dat.getJSONArray("recommends");
					DataGoodsDetailRec[] dgdRec = new DataGoodsDetailRec[rec.length()];
					for (int i = 0; i < rec.length(); i++) {
						DataGoodsDetailRec dgdRecTemp = new DataGoodsDetailRec();
						JSONObject recdTemp = (JSONObject) rec.get(i);
						if (!recdTemp.isNull("specialId"))
							dgdRecTemp.specialId = recdTemp.getInt("specialId");
						if (!recdTemp.isNull("title"))
							dgdRecTemp.title = recdTemp.getString("title");
						if (!recdTemp.isNull("imgurl"))
							dgdRecTemp.imgurl = recdTemp.getString("imgurl");
						dgdRec[i] = dgdRecTemp;
					}
					data.dgdRec = dgdRec;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Adds one EventCouponBean per coupon object in order; the list exists only when the coupons
	 * key is present and non-null, so callers see null otherwise.
	 */
	private static void parseCoupons(DataGoodsDetail data, JSONObject dat) throws JSONException {
		if (!dat.isNull("coupons")) {
			data.coupons = new ArrayList<EventCouponBean>();
			JSONArray couponsJason = dat.getJSONArray("coupons");
			for (int i = 0; i < couponsJason.length(); i++) {
				JSONObject couponJason = (JSONObject) couponsJason.get(i);
				EventCouponBean couponBean = new EventCouponBean();
				if (!couponJason.isNull("couponId")) {
					couponBean.setCouponId(couponJason.getString("couponId"));
				}
				if (!couponJason.isNull("receive")) {
					// receive is an int flag: 0 maps to false and any other value to true.
					couponBean.setReceive(couponJason.getInt("receive") == 0 ? false : true);
				}
				if (!couponJason.isNull("price")) {
					couponBean.setPrice(couponJason.getString("price"));
				}
				if (!couponJason.isNull("explain")) {
					// The coupon's explain text is stored as the bean's name.
					couponBean.setName(couponJason.getString("explain"));
				}
				if (!couponJason.isNull("expiryDate")) {
					couponBean.setExpiryDate(couponJason.getString("expiryDate"));
				}
				data.coupons.add(couponBean);
			}
		}
	}

	/**
	 * Builds two index-aligned views of each collocation goods item: a CollocationGoodsDetailBean
	 * for display and a DataGoodsNorms entry with spec data, so collocationGoods.get(i) and
	 * normses[i] describe the same item.
	 */
	private static void parseCollocationGoods(DataGoodsDetail data, JSONObject dat) throws JSONException {
		if (!dat.isNull("collocationGoods")) {
			data.collocationGoods = new ArrayList<CollocationGoodsDetailBean>();
			JSONArray collocationGoodsJason = dat.getJSONArray("collocationGoods");
			// normses is sized to the collocation array, and every slot gets a new DataGoodsNorms
			// even when its fields are absent.
			data.normses = new DataGoodsNorms[collocationGoodsJason.length()];
			for (int i = 0; i < collocationGoodsJason.length(); i++) {
				JSONObject collocationGoodJason = (JSONObject) collocationGoodsJason.get(i);
				CollocationGoodsDetailBean collocationGoodsBean = new CollocationGoodsDetailBean();
				data.normses[i] = new DataGoodsNorms();
				if (!collocationGoodJason.isNull("goodsId")) {
					collocationGoodsBean.setGoodsId(collocationGoodJason.getString("goodsId"));
					data.normses[i].goods_id = collocationGoodJason.getString("goodsId");
				}
				if (!collocationGoodJason.isNull("goodsName")) {
					collocationGoodsBean.setGoodsName(collocationGoodJason.getString("goodsName"));
					data.normses[i].goods_name = collocationGoodJason.getString("goodsName");
				}
				if (!collocationGoodJason.isNull("markupPrice")) {
					collocationGoodsBean.setMarkupPrice(collocationGoodJason.getString("markupPrice"));
					data.normses[i].markupPirce = collocationGoodJason.getString("markupPrice");
				}
				if (!collocationGoodJason.isNull("imgUrl")) {
					collocationGoodsBean.setImgUrl(collocationGoodJason.getString("imgUrl"));
					data.normses[i].img320url = collocationGoodJason.getString("imgUrl");
				}
				if (!collocationGoodJason.isNull("isBuy")) {
					collocationGoodsBean.setBuy(collocationGoodJason.getBoolean("isBuy"));
				}
				if (!collocationGoodJason.isNull("crazyPrice")) {
					collocationGoodsBean.setCrazyPrice(collocationGoodJason.getString("crazyPrice"));
					// crazyPrice is kept as a string on the bean and parsed to float for the norms
					// entry; a non-numeric value throws and ends the whole method.
					data.normses[i].crazyPrice = Float.parseFloat(collocationGoodJason.getString("crazyPrice"));
				}
				if (!collocationGoodJason.isNull("stocknum")) {
					collocationGoodsBean.setStocknum(collocationGoodJason.getInt("stocknum"));
					data.normses[i].stock_num = collocationGoodJason.getInt("stocknum");
				}
				if (!collocationGoodJason.isNull("buyupnum")) {
					collocationGoodsBean.setBuyupnum(collocationGoodJason.getInt("buyupnum"));
					data.normses[i].buyup_num = collocationGoodJason.getInt("buyupnum");
				}
				//规格  start
				JSONArray spec = collocationGoodJason.getJSONArray("spec");
				// The spec array read just above is required for every collocation item; without
				// it getJSONArray throws and no further collocation items are added.
				data.normses[i].attrs = new DataGoodsNormsAttr[spec.length()];
				for (int j = 0; j < spec.length(); j++) {
					JSONObject specJson = spec.getJSONObject(j);
					data.normses[i].attrs[j] = new DataGoodsNormsAttr();
					if (!specJson.isNull("stocknum")) {
						data.normses[i].attrs[j].stockNum = specJson.getInt("stocknum");
						// Per-spec stock is clamped at 0, as for goods stock.
						data.normses[i].attrs[j].stockNum = data.normses[i].attrs[j].stockNum < 0 ? 0 : data.normses[i].attrs[j].stockNum;
					}
					if (!specJson.isNull("specId"))
						data.normses[i].attrs[j].specId = specJson.getInt("specId");
					if (!specJson.isNull("crazyPrice"))
						data.normses[i].attrs[j].price = (float) specJson.getDouble("crazyPrice");
					// The color and size of each spec come from its attr object; a failure there
					// is caught so the spec keeps its stock, id and price.
					if (!specJson.isNull("attr")) {
						try {
							JSONObject attr = specJson.getJSONObject("attr");
							if (!attr.isNull("color"))
								data.normses[i].attrs[j].color = attr.getString("color");
							if (!attr.isNull("skuSize"))
								data.normses[i].attrs[j].size = attr.getString("skuSize");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The show object holds the selectable color and size lists; each list has its own
				// catch, so a bad color list does not prevent reading sizes.
				if (!collocationGoodJason.isNull("show")) {
					JSONObject show = collocationGoodJason.getJSONObject("show");
					if (!show.isNull("color")) {
						try {
							JSONArray color = show.getJSONObject("color").getJSONArray("list");
							data.normses[i].colors = new String[color.length()];
							for (int j = 0; j < color.length(); j++) {
								data.normses[i].colors[j] = color.getString(j);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (!show.isNull("skuSize")) {
						try {
							JSONArray sizes = show.getJSONObject("skuSize").getJSONArray("list");
							data.normses[i].sizes = new String[sizes.length()];
							for (int j = 0; j < sizes.length(); j++) {
								data.normses[i].sizes[j] = sizes.getString(j);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				//规格 end
				data.collocationGoods.add(collocationGoodsBean);
			}
		}
	}

	/**
	 * Copies album URLs into urls by the width rule. With isGif the first album entry is skipped
	 * and entry i goes to slot i-1, so urls needs one slot fewer than the album; otherwise entry i
	 * goes to slot i.
	 */
	private static void getImgUrl(String[] urls, String[] tits, int width, JSONArray imgAlbum, boolean isGif) throws Exception {
		if (isGif) {
			// Example: an album of 3 with isGif fills urls[0] and urls[1] from album entries 1 and
			// 2.
			for (int i = 1; i < imgAlbum.length(); i++) {
				JSONObject ing = (JSONObject) imgAlbum.get(i);
				if (width < 700) {
					if (!ing.isNull("img320url")) {
						urls[i-1] = ing.getString("img320url");
					}
				} else {
					if (!ing.isNull("img640url")) {
						urls[i-1] = ing.getString("img640url");
					}
				}
			}
		} else {
			for (int i = 0; i < imgAlbum.length(); i++) {
				JSONObject ing = (JSONObject) imgAlbum.get(i);
				if (width < 700) {
					if (!ing.isNull("img320url")) {
						urls[i] = ing.getString("img320url");
					}
				} else {
					if (!ing.isNull("img640url")) {
						urls[i] = ing.getString("img640url");
					}
				}
			}
		}

	}

	/**
	 * Bean version of the album copier: urls and tits are filled by the same index as the album,
	 * skipping empty URLs and titles so those slots stay null; isGif is not consulted.
	 */
	private static void getSpecialImgUrl(String[] urls, String[] tits, int width, List<AlbumData> album, boolean isGif) throws Exception {

		for (int i = 0; i < album.size(); i++) {
			AlbumData ing = album.get(i);
			if (tits != null) {
				if (!Util.isEmpty(ing.getTitle())) {
					tits[i] = ing.getTitle();
				}
			}
			if (width < 700) {
				if (!Util.isEmpty(ing.getImg320url()))
					urls[i] = ing.getImg320url();
			} else {
				if (!Util.isEmpty(ing.getImg640url()))
					urls[i] = ing.getImg640url();
			}
		}
	}

	/**
	 * Builds one DataComment per element of data; any failure discards the whole array and returns
	 * null.
	 */
	public static DataComment[] parseDataComment(JSONObject json) {
		DataComment[] datas = null;
		try {
			JSONArray dats = json.getJSONArray("data");
			datas = new DataComment[dats.length()];
			for (int i = 0; i < dats.length(); i++) {
				JSONObject da = (JSONObject) dats.get(i);
				DataComment data = new DataComment();
				if (!da.isNull("userName"))
					data.commUserName = da.getString("userName");
				if (!da.isNull("content"))
					data.commContent = da.getString("content");
				if (!da.isNull("isbuyer"))
					data.isBuyer = da.getInt("isbuyer") == 1 ? true : false;
				datas[i] = data;
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

	/**
	 * Parses the spec response for a single goods item into a one-element array; the result is
	 * null when the data object, the spec array or a required conversion fails.
	 */
	public static DataGoodsNorms[] parseDataGoodsNorms(JSONObject json) {
		DataGoodsNorms[] datas1 = null;
		DataGoodsNorms[] datas = null;
		try {
			JSONObject dats = json.getJSONObject("data");
			datas1 = new DataGoodsNorms[1];
			int nullCount = 0;
			// The loop runs exactly once, for the one data object, and the nullCount path below
			// only matters if that object is null.
			for (int i = 0; i < 1; i++) {
				if (dats == null) {
					nullCount++;
					continue;
				} else {
					datas1[i] = new DataGoodsNorms();
					if (!dats.isNull("goodsId"))
						datas1[i].goods_id = dats.getString("goodsId");
					if (!dats.isNull("name"))
						datas1[i].goods_name = dats.getString("name");
					if (!dats.isNull("buyupnum"))
						datas1[i].buyup_num = dats.getInt("buyupnum");
					if (!dats.isNull("buydownnum"))
						datas1[i].buydown_num = dats.getInt("buydownnum");
					if (!dats.isNull("state"))
						datas1[i].state = dats.getString("state");
					// Color and size option lists are optional, and each is filled in the order
					// the server sends them.
					if (!dats.isNull("show")) {
						JSONObject show = dats.getJSONObject("show");
						if (!show.isNull("color")) {
							try {
								JSONArray color = show.getJSONObject("color").getJSONArray("list");
								datas1[i].colors = new String[color.length()];
								for (int j = 0; j < color.length(); j++) {
									datas1[i].colors[j] = color.getString(j);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (!show.isNull("skuSize")) {
							try {
								JSONArray sizes = show.getJSONObject("skuSize").getJSONArray("list");
								datas1[i].sizes = new String[sizes.length()];
								for (int j = 0; j < sizes.length(); j++) {
									datas1[i].sizes[j] = sizes.getString(j);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// spec is required; a missing array throws and the method returns null.
					JSONArray spec = dats.getJSONArray("spec");
					datas1[i].attrs = new DataGoodsNormsAttr[spec.length()];
					for (int j = 0; j < spec.length(); j++) {
						JSONObject specJson = spec.getJSONObject(j);
						datas1[i].attrs[j] = new DataGoodsNormsAttr();
						if (!specJson.isNull("stocknum")) {
							datas1[i].attrs[j].stockNum = specJson.getInt("stocknum");
							// Stock per spec is clamped at 0.
							datas1[i].attrs[j].stockNum = datas1[i].attrs[j].stockNum < 0 ? 0 : datas1[i].attrs[j].stockNum;
						}
						if (!specJson.isNull("specId"))
							datas1[i].attrs[j].specId = specJson.getInt("specId");
						if (!specJson.isNull("crazyPrice"))
							datas1[i].attrs[j].price = (float) specJson.getDouble("crazyPrice");
						if (!specJson.isNull("attr")) {
							try {
								JSONObject attr = specJson.getJSONObject("attr");
								if (!attr.isNull("color"))
									datas1[i].attrs[j].color = attr.getString("color");
								if (!attr.isNull("skuSize"))
									datas1[i].attrs[j].size = attr.getString("skuSize");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			// When slots were skipped the array is compacted so no null entries remain, keeping
			// the original order.
			if (nullCount > 0) {
				int j = 0;
				datas = new DataGoodsNorms[datas1.length - nullCount];
				Log.d("111", "222: " + datas.length + " , " + datas1.length);
				for (int i = 0; i < datas1.length; i++) {
					if (datas1[i] != null) {
						datas[j] = datas1[i];
						j++;
					}
				}
			} else {
				datas = datas1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// datas is assigned only after the try succeeds, so any exception returns null.
		return datas;
	}

	/**
	 * Converts each cart special into a SpecialDataNorms, keeping the response order; a null
	 * specials list ends in the catch and returns null.
	 */
	public static SpecialDataNorms[] parseDataOrderSpecials(CartItemResponce response) {
		SpecialDataNorms[] datas1 = null;

		try {
			List<CartSpecilal> specials = response.getSpecials();
			int size = specials.size();
			datas1 = new SpecialDataNorms[size];
			for (int i = 0; i < size; i++) {
				datas1[i] = new SpecialDataNorms();
				CartSpecilal mspecilal = specials.get(i);
				// Id, name and events are copied only when the special id is non-empty; otherwise
				// those fields stay at their defaults.
				if (!Util.isEmpty(mspecilal.getSpecialId())) {
					datas1[i].specialId = mspecilal.getSpecialId();
					datas1[i].specialName = mspecilal.getSpecialName();
					datas1[i].events = mspecilal.getEvents();
				}
				// Goods are parsed for every special regardless of the id check, and may come back
				// null if that parse fails.
				datas1[i].goodsNorms = parseDataOrderGoods(mspecilal);
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas1 = null;
		}
		return datas1;
	}

	/**
	 * Converts a special's cart goods into DataGoodsNorms, then attaches to each entry attrs,
	 * colors and sizes built from every entry that shares its goods id. Any exception returns
	 * null.
	 */
	public static DataGoodsNorms[] parseDataOrderGoods(CartSpecilal specilal) {
		DataGoodsNorms[] datas1 = null;
		DataGoodsNorms[] datas = null;
		try {
			List<GoodsData> goods = specilal.getGoods();
			datas1 = new DataGoodsNorms[goods.size()];
			int nullCount = 0;
			for (int i = 0; i < goods.size(); i++) {
				GoodsData jsonData = goods.get(i);
				if (jsonData == null) {
					nullCount++;
					continue;
				} else {
					datas1[i] = new DataGoodsNorms();
					if (!Util.isEmpty(jsonData.getGoodsId()))
						datas1[i].goods_id = jsonData.getGoodsId();
					if (!Util.isEmpty(jsonData.getGoodsName()))
						datas1[i].goods_name = jsonData.getGoodsName();
					// These numeric and flag fields are copied unconditionally from the bean.
					datas1[i].isSale = jsonData.getIsSale();
					datas1[i].buyup_num = jsonData.getBuyupnum();
					datas1[i].buydown_num = jsonData.getBuydownnum();
					datas1[i].stock_num = jsonData.getStocknum();
					datas1[i].goodsNum = jsonData.getGoodsNum();
					datas1[i].discountInfo = jsonData.getDiscountInfo();
					datas1[i].collocation = jsonData.isCollocation();
					// A spec id of 0 is treated as absent and leaves specId at its default.
					if (jsonData.getSpecId() != 0)
						datas1[i].specId = String.valueOf(jsonData.getSpecId());
					if (!Util.isEmpty(jsonData.getSkusize()))
						datas1[i].skusize = jsonData.getSkusize();
					if (!Util.isEmpty(jsonData.getColor()))
						datas1[i].color = jsonData.getColor();
					// The 120-pixel thumbnail URL is stored in the img320url field.
					if (!Util.isEmpty(jsonData.getImg120url()))
						datas1[i].img320url = jsonData.getImg120url();
					if (!Util.isEmpty(jsonData.getCrazyPrice()))
						datas1[i].crazyPrice = Float.valueOf(jsonData.getCrazyPrice());
					if (jsonData.getGoodsAmount() !=0)
						datas1[i].goodsAmount = jsonData.getGoodsAmount();
				}
			}

			int j = 0;
			// The result is sized to exclude the null goods counted above.
			datas = new DataGoodsNorms[datas1.length - nullCount];
			Log.d("111", "222: " + datas.length + " , " + datas1.length);
			for (int i = 0; i < datas1.length; i++) {
				// Each entry gets arrays sized to the full list with values only at matching
				// positions; for goods ids A, B, A the first entry's colors are entry 0's color,
				// null, entry 2's color.
				datas1[i].attrs = getNormsByGsId(datas1[i].goods_id, datas1);
				datas1[i].colors = getColorsByGsId(datas1[i].goods_id, datas1);
				datas1[i].sizes = getSizesByGsId(datas1[i].goods_id, datas1);
				if (datas1[i] != null) {
					datas[j] = datas1[i];
					j++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			datas1 = null;
			datas = null;
		}
		return datas;
	}

	/**
	 * Returns an array the size of norms with an attribute at each index whose goods_id equals
	 * gsId and null elsewhere; gsId must not be null.
	 */
	public static DataGoodsNormsAttr[] getNormsByGsId(String gsId, DataGoodsNorms[] norms) {
		DataGoodsNormsAttr[] attrs = new DataGoodsNormsAttr[norms.length];
		for (int j = 0; j < norms.length; j++) {
			if (gsId.equals(norms[j].goods_id)) {
				DataGoodsNormsAttr attr = new DataGoodsNormsAttr();
				// specId is a numeric string here; a null or non-numeric value throws
				// NumberFormatException, which the calling cart parser catches and turns into a
				// null result.
				attr.specId = Integer.valueOf(norms[j].specId);
				attr.color = norms[j].color;
				attr.size = norms[j].skusize;
				attr.price = norms[j].crazyPrice;
				attrs[j] = attr;
			}
		}
		return attrs;
	}

	/**
	 * Same index-aligned scan as getNormsByGsId but copying only the color; non-matching positions
	 * stay null.
	 */
	public static String[] getColorsByGsId(String gsId, DataGoodsNorms[] norms) {
		String[] colors = new String[norms.length];
		for (int j = 0; j < norms.length; j++) {
			if (gsId.equals(norms[j].goods_id)) {
				colors[j] = norms[j].color;
			}
		}
		return colors;
	}

	/**
	 * Same scan copying the size string; callers read only the non-null slots.
	 */
	public static String[] getSizesByGsId(String gsId, DataGoodsNorms[] norms) {
		String[] sizes = new String[norms.length];
		for (int j = 0; j < norms.length; j++) {
			if (gsId.equals(norms[j].goods_id)) {
				sizes[j] = norms[j].skusize;
			}
		}
		return sizes;
	}

	/**
	 * Builds one DataSpeciallist per element of data, with optional nested goods beans; any
	 * failure outside the type read discards the whole array.
	 */
	public static DataSpeciallist[] parseDataSpeciallist(JSONObject json) {
		DataSpeciallist[] datas = null;
		try {
			JSONArray dats = json.getJSONArray("data");
			datas = new DataSpeciallist[dats.length()];
			for (int i = 0; i < dats.length(); i++) {
				JSONObject da = (JSONObject) dats.get(i);
				datas[i] = new DataSpeciallist();
				// A type that cannot be read as an int is ignored and leaves the default, without
				// aborting the element.
				if (!da.isNull("type")) {
					try {
						datas[i].type = da.getInt("type");
					} catch (Exception e) {
					}
				}
				if(!da.isNull("specialId")){
					datas[i].spId = da.getString("specialId");
				}
				if(!da.isNull("viewType")){
					datas[i].viewType = da.getString("viewType");
				}
				
				if (!da.isNull("title"))
					datas[i].spTitle = da.getString("title");
				if (!da.isNull("wh")) {
					datas[i].wh = da.getString("wh");
				}
				if (!da.isNull("imgUrl")) {
					datas[i].imgUrl = da.getString("imgUrl");
				}
				if (!da.isNull("cornerIcon")) {
					datas[i].cornerIcon = da.getString("cornerIcon");
				}
				if (!da.isNull("topImg")) {
					datas[i].topImg = da.getString("topImg");
				}
				if (!da.isNull("activeUrl")) {
					datas[i].activeUrl = da.getString("activeUrl");
				}
				if (!da.isNull("shareTitle")) {
					datas[i].share_title = da.getString("shareTitle");
				}
				if (!da.isNull("shareContent")) {
					datas[i].share_content = da.getString("shareContent");
				}
				if (!da.isNull("linkId")) {
					datas[i].linkId = da.getString("linkId");
				}
				// The title value is stored twice, in spTitle above and in title here, so both
				// fields carry the same text.
				if (!da.isNull("title")) {
					datas[i].title = da.getString("title");
				}
				if (!da.isNull("flashDown")) {
					datas[i].flashDown = da.getString("flashDown");
				}
				if (!da.isNull("salePoint")) {
					datas[i].salePoint = da.getString("salePoint");
				}
				if (!da.isNull("saleTime")) {
					datas[i].saleTime = da.getString("saleTime");
				}
				// Nested goods become HomeGoodsBean objects in server order; the list stays null
				// when the goods key is absent.
				if (!da.isNull("goods")) {
					JSONArray goods = da.getJSONArray("goods");
					List<HomeGoodsBean> goodsList = new ArrayList<HomeGoodsBean>();
					for (int j = 0; j < goods.length(); j++) {
						JSONObject goodObj = (JSONObject)goods.get(j);
						HomeGoodsBean goodBean = new HomeGoodsBean();
						if (!goodObj.isNull("goodsId")) {
							goodBean.setGoodsId(goodObj.getString("goodsId"));
						}
						if (!goodObj.isNull("imgUrl")) {
							goodBean.setImgUrl(goodObj.getString("imgUrl"));
						}
						if (!goodObj.isNull("img320url")) {
							goodBean.setImg320url(goodObj.getString("img320url"));
						}
						if (!goodObj.isNull("img640url")) {
							goodBean.setImg640url(goodObj.getString("img640url"));
						}
						if (!goodObj.isNull("flashPrice")) {
							goodBean.setFlashPrice(goodObj.getString("flashPrice"));
						}
						if (!goodObj.isNull("crazyPrice")) {
							goodBean.setCrazyPrice(goodObj.getString("crazyPrice"));
						}
						goodsList.add(goodBean);
					}
					datas[i].goods = goodsList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

	/**
	 * Bean version of the special-list parser; type, viewType, title, wh, flashDown, salePoint and
	 * saleTime are copied as-is, while imgUrl, activeUrl and linkId are copied only when
	 * non-empty.
	 */
	public static DataSpeciallist[] parseDataSpeciallist(List<ClassifyByCateResponce.SpecialItems> response) {
		DataSpeciallist[] datas = null;
		try {
			datas = new DataSpeciallist[response.size()];
			for (int i = 0; i < response.size(); i++) {
				ClassifyByCateResponce.SpecialItems da = response.get(i);

				datas[i] = new DataSpeciallist();
				datas[i].type = da.getType();
				datas[i].viewType = da.getViewType();
				if (!Util.isEmpty(da.getImgUrl())) {
					datas[i].imgUrl = da.getImgUrl();
				}
				if (!Util.isEmpty(da.getActiveUrl())) {
					datas[i].activeUrl = da.getActiveUrl();
				}
				if (!Util.isEmpty(da.getLinkId())) {
					datas[i].linkId = da.getLinkId();
				}
				datas[i].title = da.getTitle();
				datas[i].wh = da.getWh();
				datas[i].flashDown = da.getFlashDown();
				datas[i].salePoint = da.getSalePoint();
				datas[i].saleTime = da.getSaleTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

	/**
	 * Fills parallel title and 640 image URL arrays of equal length from data; entries missing a
	 * key leave a null at that index.
	 */
	public static DataImages parseDataImages(JSONObject json) {
		DataImages datas = null;
		try {
			JSONArray dats = json.getJSONArray("data");
			datas = new DataImages();
			datas.tit = new String[dats.length()];
			datas.imgUrl = new String[dats.length()];
			for (int i = 0; i < dats.length(); i++) {
				JSONObject da = (JSONObject) dats.get(i);
				if (!da.isNull("title"))
					datas.tit[i] = da.getString("title");
				if (!da.isNull("img640url"))
					datas.imgUrl[i] = da.getString("img640url");
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

	/**
	 * Maps classification beans into DataClassify with optional one-level children; children get
	 * id, name and pressed name only.
	 */
	public static DataClassify[] parseDataClassify(ClassifyTypeResponce response) {
		DataClassify[] datas = null;
		try {
			datas = new DataClassify[response.getData().size()];
			for (int i = 0; i < response.getData().size(); i++) {
				ClassifyTypeResponce.ClassifyTypeData da = response.getData().get(i);
				datas[i] = new DataClassify();
				datas[i].catId = da.getCatId();
				datas[i].catName = da.getCatName();
				datas[i].catIcon = da.getCatIcon();
				datas[i].catPressIcon = da.getCatPressIcon();
				datas[i].fontColor = da.getFontColor();
				if (da.getAttr() != null) {
					// childs is created only when attr is non-null, so callers must handle a null
					// childs array.
					datas[i].childs = new DataClassify[da.getAttr().size()];
					for (int j = 0; j < da.getAttr().size(); j++) {
						ClassifyTypeResponce.ClassifyTypeData.ClassifyTypeAttr a = da.getAttr().get(j);
						DataClassify data = new DataClassify();
						data.catId = a.getCatId();
						data.catName = a.getCatName();
						data.catPressName = a.getCatPressName();
						datas[i].childs[j] = data;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;

	}

	/**
	 * JSON version of the classification parser; top-level fields are optional, but each child
	 * must have catId, catName and catPressName or the whole array becomes null.
	 */
	public static DataClassify[] parseDataClassify(JSONObject json) {
		DataClassify[] datas = null;
		try {
			JSONArray dats = json.getJSONArray("data");
			datas = new DataClassify[dats.length()];
			for (int i = 0; i < dats.length(); i++) {
				JSONObject da = (JSONObject) dats.get(i);
				datas[i] = new DataClassify();
				if (!da.isNull("catId"))
					datas[i].catId = da.getString("catId");
				if (!da.isNull("catName"))
					datas[i].catName = da.getString("catName");
				if (!da.isNull("catIcon"))
					datas[i].catIcon = da.getString("catIcon");
				if (!da.isNull("catPressIcon"))
					datas[i].catPressIcon = da.getString("catPressIcon");
				if (!da.isNull("fontColor"))
					datas[i].fontColor = da.getString("fontColor");
				if (!da.isNull("attr")) {
					JSONArray atrs = da.getJSONArray("attr");
					datas[i].childs = new DataClassify[atrs.length()];
					for (int j = 0; j < atrs.length(); j++) {
						DataClassify data = new DataClassify();
						JSONObject atr = atrs.getJSONObject(j);
						data.catId = atr.getString("catId");
						data.catName = atr.getString("catName");
						data.catPressName = atr.getString("catPressName");
						datas[i].childs[j] = data;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

	/**
	 * Parses delivery tracking; deliveryName, deliveryInnerNo, orderTime, isCheck and the item
	 * array are required, while deliveryTime and step are optional.
	 */
	public static DataDelivery parseDataDelivery(JSONObject json) {
		DataDelivery data = null;
		try {
			JSONObject dat = json.getJSONObject("data");
			data = new DataDelivery();
			data.delyName = dat.getString("deliveryName");
			data.delyInnerNo = dat.getString("deliveryInnerNo");
			if (!dat.isNull("deliveryTime"))
				data.delyTime = (int) (System.currentTimeMillis() / 1000) - dat.getInt("deliveryTime");
			data.orderTime = dat.getInt("orderTime");
			// isCheck is true only for 1.
			data.isCheck = dat.getInt("isCheck") == 1 ? true : false;
			JSONArray items = dat.getJSONArray("item");
			int mSize = items.length();
			data.items = new GoodItem[mSize];
			if (mSize > 0)
				for (int i = 0; i < mSize; i++) {
					JSONObject item = items.getJSONObject(i);
					data.items[i] = new GoodItem();
					data.items[i].gsName = item.getString("goodsName");
					data.items[i].gsImgUrl = item.getString("img120url");
					data.items[i].gsPrice = item.getInt("price");
					// Each item's quantity is read from its nested spec object, which is required.
					data.items[i].gsNum = item.getJSONObject("spec").getInt("num");
				}
			// The step text and time arrays are created only when there is at least one step, so
			// both stay null for a missing or empty step list.
			if (!dat.isNull("step")) {
				JSONArray steps = dat.getJSONArray("step");
				int mSize2 = steps.length();
				if (mSize2 > 0) {
					data.stepText = new String[mSize2];
					data.stepTimeText = new String[mSize2];
					for (int i = 0; i < mSize2; i++) {
						JSONObject step = steps.getJSONObject(i);
						data.stepText[i] = step.getString("text");
						data.stepTimeText[i] = step.getString("times");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Public entry for review lists: WHICH equal to 2 reads the all array, any other value reads
	 * the goods array.
	 */
	public static void parseDataShowOrderItem(ArrayList<DataShowOrderItem> datas, JSONObject json, int WHICH) {
		parseDataShowOrderItem(datas, json, WHICH, false);
	}

	/**
	 * Appends one DataShowOrderItem per review to the caller's list; items added before a
	 * JSONException remain in the list, and the rest of the array is skipped.
	 */
	private static void parseDataShowOrderItem(ArrayList<DataShowOrderItem> datas, JSONObject json, int WHICH, boolean isOrder) {
		try {
			JSONArray dats = null;
			int width = MainApp.getAppInstance().getScreenWidth();
			String img_size = "";
			// Thumbnail size follows width: 1080 picks thumb183, 800 picks thumb123, and 700 or
			// less picks thumb81 because the tests are strict.
			if (width > 1000)
				img_size = "thumb183";
			else if (width > 700)
				img_size = "thumb123";
			else
				img_size = "thumb81";

			// isOrder takes precedence over WHICH and reads the list array.
			if (isOrder) {
				dats = json.getJSONArray("list");
			} else if (WHICH == 2) {
				dats = json.getJSONArray("all");
			} else {
				dats = json.getJSONArray("goods");
			}

			for (int i = 0; i < dats.length(); i++) {
				JSONObject dat = dats.getJSONObject(i);
				DataShowOrderItem datas1 = new DataShowOrderItem();
				datas1.goodsName = dat.getString("name");
				datas1.shId = dat.getString("boId");
				datas1.comment = dat.getString("comment");
				datas1.userName = dat.getString("userName");

				datas1.favNum = dat.getInt("like");
				if (!dat.isNull("score"))
					datas1.score = dat.getInt("score");
				datas1.diffTime = dat.getInt("diffTime");
				datas1.time = dat.getString("baskTime");
				datas1.color = dat.getString("color");
				datas1.skusize = dat.getString("skusize");
				datas1.status_text = dat.getString("statusText");
				datas1.praise = dat.getInt("praise");
				// Photos have their own catch: a failure leaves the thumbs and pics arrays partly
				// filled while the review itself is still added.
				try {
					JSONArray pics = dat.getJSONArray("photo");
					int mSize = pics.length();
					datas1.thumbs = new String[mSize];
					datas1.pics = new String[mSize];
					for (int j = 0; j < mSize; j++) {
						JSONObject pic = pics.getJSONObject(j);
						datas1.thumbs[j] = pic.getString(img_size);
						datas1.pics[j] = pic.getString("pic");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The same review object is also parsed as goods; that result is null when the
				// goods fields fail to parse.
				datas1.gs = parseDataGoodsItem(dat);
				datas.add(datas1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry for the user's own reviews, reading the list array; WHICH is ignored on this path.
	 */
	public static void parseDataShowMyOrderItem(ArrayList<DataShowOrderItem> datas, JSONObject json) {
		parseDataShowOrderItem(datas, json, -1, true);
	}

	/**
	 * Appends one DataOrder per element of data to the caller's list; orders added before a
	 * failure are kept and the remaining ones are skipped.
	 */
	public static void parseOrderData(JSONObject json, ArrayList<DataOrder> datas) {
		try {
			JSONArray orders = json.getJSONArray("data");
			for (int i = 0; i < orders.length(); i++) {
				DataOrder data = new DataOrder();
				JSONObject order = orders.getJSONObject(i);
				data.orderId = order.getInt("orderId");
				data.orderNo = order.getString("orderNo");
				if (!order.isNull("isProxyPay"))
					data.isProxyPay = order.getString("isProxyPay");
				if (!order.isNull("close_time"))
					data.close_time = order.getString("close_time");
				if (!order.isNull("proxyPayUrl"))
					data.proxyPayUrl = order.getString("proxyPayUrl");
				if (!order.isNull("detailNo"))
					data.detail_no = order.getString("detailNo");
				if (!order.isNull("goodsId"))
					data.goodsId = order.getInt("goodsId");
				if (!order.isNull("orderName"))
					data.orderName = order.getString("orderName");
				if (!order.isNull("isSub"))
					data.is_sub = order.getInt("isSub");
				data.orderStatus = order.getInt("orderState");
				data.orderTime = order.getString("orderTime");
				data.num = order.getInt("num");
				if(!order.isNull("orderAmount")){
					// Amounts ending in .00 are shown as whole numbers, so 12.00 becomes 12, while
					// 12.50 keeps its text form.
					if(order.get("orderAmount").toString().endsWith(".00")){
						data.payAmount = String.valueOf((int)order.getDouble("orderAmount"));
					}else{
						data.payAmount = order.get("orderAmount").toString();
					}
				}
				// Delivery details are optional and a failure is ignored, leaving any delivery
				// fields read before it set.
				try {
					JSONObject delivery = order.getJSONObject("delivery");
					data.delivery_inner_no = delivery.getString("deliveryInnerNo");
					data.delivery_name = delivery.getString("deliveryName");
					data.delivery_text = delivery.getString("text");
				} catch (Exception e) {

				}
				// stateText is required; its text, color and background color are read for every
				// order.
				JSONObject stateText1 = order.getJSONObject("stateText");
				data.text = stateText1.getString("text");
				data.color = stateText1.getString("color");
				data.backColor = stateText1.getString("backColor");
				JSONArray albums = order.getJSONArray("album");
				data.imgs_url = new String[albums.length()];
				// The array has one slot per album image, but only the first 6 are filled, so an
				// album of 8 leaves slots 6 and 7 null.
				for (int j = 0; j < albums.length(); j++) {
					if (j < 6) {
						JSONObject album = albums.getJSONObject(j);
						// All three sizes are checked in turn and each later one overwrites the
						// earlier, so 640 is preferred over 320, and 320 over 120.
						if (!album.isNull("img120url"))
							data.imgs_url[j] = album.getString("img120url");
						if (!album.isNull("img320url"))
							data.imgs_url[j] = album.getString("img320url");
						if (!album.isNull("img640url"))
							data.imgs_url[j] = album.getString("img640url");
					}
				}
				JSONObject stateText = order.getJSONObject("stateText");
				data.text = stateText.getString("text");
				data.color = stateText.getString("color");
				data.backColor = stateText.getString("backColor");
				datas.add(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps filter groups with parallel name, id and pressed-name arrays of equal length per group;
	 * a non-numeric type or a null attr list returns null.
	 */
	public static DataFilter[] parseDataFilter(TypeSelectionResponce response) {
		DataFilter[] datas = null;
		try {
			List<TypeSelectionResponce.TypeSelectionData> dat = response.getData();
			datas = new DataFilter[dat.size()];
			for (int i = 0; i < dat.size(); i++) {
				TypeSelectionResponce.TypeSelectionData da = dat.get(i);
				datas[i] = new DataFilter();
				datas[i].name = da.getName();
				datas[i].type = Integer.parseInt(da.getType());
				datas[i].isMultiple = da.isMultiple();
				datas[i].isLinkage = da.isLinkage();
				List<TypeSelectionResponce.TypeSelectionData.TypeSelectionAttr> attr = da.getAttr();
				// The three arrays are indexed together, so typeName[j], typeId[j] and
				// typePressName[j] describe the same option.
				datas[i].typeName = new String[attr.size()];
				datas[i].typeId = new String[attr.size()];
				datas[i].typePressName = new String[attr.size()];
				for (int j = 0; j < attr.size(); j++) {
					TypeSelectionResponce.TypeSelectionData.TypeSelectionAttr child = attr.get(j);
					datas[i].typeName[j] = child.getTypeName();
					datas[i].typeId[j] = child.getTypeId();
					datas[i].typePressName[j] = child.getTypePressName();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

	/**
	 * Appends the response's activity promotions to the caller's list in order; a null response or
	 * an empty or null list leaves it unchanged.
	 */
	public static void parseDataOrderPromotions(CartItemResponce response, ArrayList<DataPromotion> datas) {
		if (response != null) {
			List<DataPromotion> mData = response.getActivitys();
			if (mData != null && mData.size() != 0) {
				for (DataPromotion d : mData) {
					datas.add(d);
				}
			}
		}
	}

	/**
	 * Returns an empty Wealth when the wealth key is absent and null when reading it fails; the
	 * three fields are required when wealth is present.
	 */
	public static Wealth parseDataWealth(JSONObject json) {
		Wealth mWealth = new Wealth();
		try {
			if (!json.isNull("wealth")) {
				JSONObject wealth = json.getJSONObject("wealth");
				mWealth.setSharePrice(wealth.getString("sharePrice"));
				mWealth.setMyStock(wealth.getString("myStock"));
				mWealth.setMyWealth(wealth.getString("myWealth"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			mWealth = null;
		}
		return mWealth;
	}

	/**
	 * Returns null when banners is absent or empty; otherwise bannerImg is required for every
	 * banner and type and link are optional.
	 */
	public static DataBanner[] parseDataBanners(JSONObject json) {
		DataBanner[] banners = null;
		try {
			if (!json.isNull("banners")) {
				JSONArray info = json.getJSONArray("banners");
				if (info.length() > 0) {
					banners = new DataBanner[info.length()];
					for (int i = 0; i < info.length(); i++) {
						JSONObject banner = info.getJSONObject(i);
						DataBanner dataBanner = new DataBanner();
						dataBanner.bannerImg = banner.getString("bannerImg");
						if (!banner.isNull("type"))
							dataBanner.type = banner.getInt("type");
						if (!banner.isNull("link"))
							dataBanner.link = banner.getString("link");
						banners[i] = dataBanner;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			banners = null;
		}
		return banners;
	}

	/**
	 * Home category tabs; returns null for an absent or empty array, and all six fields are
	 * required per entry.
	 */
	public static DataHomeType[] parseDataHomeTypes(JSONObject json) {
		DataHomeType[] homeTypes = null;
		try {
			if (!json.isNull("catTypes")) {
				JSONArray info = json.getJSONArray("catTypes");
				if (info.length() > 0) {
					homeTypes = new DataHomeType[info.length()];
					for (int i = 0; i < info.length(); i++) {
						JSONObject type = info.getJSONObject(i);
						DataHomeType dataHomeType = new DataHomeType();
						dataHomeType.catId = type.getString("catId");
						dataHomeType.catName = type.getString("catName");
						dataHomeType.icon = type.getString("icon");
						dataHomeType.pressIcon = type.getString("pressIcon");
						dataHomeType.fontColor = type.getString("fontColor");
						dataHomeType.type = type.getInt("type");
						homeTypes[i] = dataHomeType;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			homeTypes = null;
		}
		return homeTypes;
	}

	/**
	 * The trailer object is read only when catTypes is present; a missing trailer key or
	 * trailerUrl returns null.
	 */
	public static TrailerData parseDataHomeTrailer(JSONObject json) {
		TrailerData dataHomeTrailer = null;
		try {
			if (!json.isNull("catTypes")) {
				JSONObject info = json.getJSONObject("trailer");
				if (info != null) {
					dataHomeTrailer = new TrailerData();
					dataHomeTrailer.setTrailerUrl(info.getString("trailerUrl"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dataHomeTrailer = null;
		}
		return dataHomeTrailer;
	}

	/**
	 * Converts the homeStyle object with fastjson by re-serialising it; returns null when the key
	 * is absent.
	 */
	public static HomeStyleBean parseDataHomeStyle(JSONObject json) {
		HomeStyleBean homeStyleBean;
		try {
			if (!json.isNull("homeStyle")) {
				// Only org.json's JSONException is caught here, so an exception thrown by the
				// fastjson conversion reaches the caller.
				homeStyleBean = JSON.parseObject(json.getJSONObject("homeStyle").toString(),HomeStyleBean.class);
				return homeStyleBean;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds home templates and their items; returns null when templates is absent or empty, and
	 * any missing required field discards the whole list.
	 */
	public static List<HomeResponce.Templates> parseDataTemplates(JSONObject json) {
		List<HomeResponce.Templates> templatesList = null;
		long currentTime;
		try {
			// currentTime defaults to 0 when absent and is copied into every item that has
			// seckills.
			currentTime = json.isNull("currentTime") ? 0 : json.getLong("currentTime");
			if (!json.isNull("templates")) {
				JSONArray info = json.getJSONArray("templates");
				if (info.length() > 0) {
					templatesList = new ArrayList<HomeResponce.Templates>();
					for (int i = 0; i < info.length(); i++) {
						JSONObject template = info.getJSONObject(i);
						HomeResponce.Templates templates = new HomeResponce.Templates();
						templates.setTitle(template.getString("title"));
						templates.settType(template.getInt("tType"));
						JSONArray items = template.getJSONArray("item");
						// A template with an empty item array keeps a null item list rather than
						// an empty one.
						List<HomeResponce.ItemData> itemDataList = null;
						if (items.length() > 0) {
							itemDataList = new ArrayList<HomeResponce.ItemData>();
							for (int j = 0; j < items.length(); j++) {
								HomeResponce.ItemData itemData = new HomeResponce.ItemData();
								JSONObject item = items.getJSONObject(j);
								//限时卖场
								if (!item.isNull("seckills")) {
									// Flash-sale entries are parsed in server order with optional
									// title and time.
									List<HomeResponce.SeckillData> seckills = new ArrayList<HomeResponce.SeckillData>();
									itemData.setCurrentTime(currentTime);
									JSONArray seckillsJason = item.getJSONArray("seckills");
									for (int k = 0; k < seckillsJason.length(); k++) {
										JSONObject secJason = seckillsJason.getJSONObject(k);
										HomeResponce.SeckillData secKillBean = new HomeResponce.SeckillData();
										if (!secJason.isNull("seckillTitle")) {
											secKillBean.setSeckillTitle(secJason.getString("seckillTitle"));
										}
										if (!secJason.isNull("time")) {
											secKillBean.setTime(secJason.getLong("time"));
										}
										seckills.add(secKillBean);
									}
									itemData.setSeckills(seckills);
								}
								//秒杀
								if (!item.isNull("countDown")) {
									// Countdown settings are optional per item; each field is set
									// only when present.
									HomeResponce.CountDownBean countDownBean = new HomeResponce.CountDownBean();
									JSONObject countDownJason = item.getJSONObject("countDown");
									if (!countDownJason.isNull("saleTime")) {
										countDownBean.setSaleTime(countDownJason.getLong("saleTime"));
									}
									if (!countDownJason.isNull("timeBg")) {
										countDownBean.setTimeBg(countDownJason.getString("timeBg"));
									}
									if (!countDownJason.isNull("timeFontColor")) {
										countDownBean.setTimeFontColor(countDownJason.getString("timeFontColor"));
									}
									itemData.setCountDown(countDownBean);
								}
								//正常情况下的数据
								itemData.setLink(item.getString("link"));
								// link, name, imgUrl, wh and type are required for every item,
								// including ones with seckills or countDown.
								itemData.setName(item.getString("name"));
								itemData.setImgUrl(item.getString("imgUrl"));
								itemData.setWh(item.getString("wh"));
								itemData.setType(item.getInt("type"));

								itemDataList.add(itemData);
							}
						}
						templates.setItem(itemDataList);
						templatesList.add(templates);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			templatesList = null;
		}
		return templatesList;
	}

	/**
	 * Returns null when salesTitle is absent or when saleImage or wh is missing, logging the
	 * failure through Logger.
	 */
	public static HomeResponce.SalesTitleBean parseDataSalesTitle(JSONObject json) {
		HomeResponce.SalesTitleBean salesTitleBean = null;
		try {
			if (!json.isNull("salesTitle")) {
				JSONObject info = json.getJSONObject("salesTitle");
				if (info != null) {
					salesTitleBean = new HomeResponce.SalesTitleBean();
					salesTitleBean.setSaleImage(info.getString("saleImage"));
					salesTitleBean.setWh(info.getString("wh"));
				}
			}
		} catch (Exception e) {
			Logger.e("ParseJonData parseDataSalesTitle ERROR " + e.getMessage(), e);
			e.printStackTrace();
			salesTitleBean = null;
		}
		return salesTitleBean;
	}

	/**
	 * Returns null for an absent or empty brands array; brandId, brandName and imgUrl are required
	 * for every brand, and a failure is logged and discards the whole list.
	 */
	public static List<HomeResponce.BrandBean> parseDataBrands(JSONObject json) {
		List<HomeResponce.BrandBean> brandBeanList = null;
		try {
			if (!json.isNull("brands")) {
				JSONArray info = json.getJSONArray("brands");
				if (info.length() > 0) {
					brandBeanList = new ArrayList<HomeResponce.BrandBean>();
					for (int i = 0; i < info.length(); i++) {
						JSONObject brandJason = info.getJSONObject(i);
						HomeResponce.BrandBean homeData = new HomeResponce.BrandBean();
						homeData.setBrandId(brandJason.getString("brandId"));
						homeData.setBrandName(brandJason.getString("brandName"));
						homeData.setImgUrl(brandJason.getString("imgUrl"));
						brandBeanList.add(homeData);
					}
				}
			}
		} catch (Exception e) {
			Logger.e("ParseJonData parseDataBrands ERROR " + e.getMessage(), e);
			e.printStackTrace();
			brandBeanList = null;
		}
		return brandBeanList;
	}
}
