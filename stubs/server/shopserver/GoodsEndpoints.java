/* The stand-in shop server's endpoints for the goods jobs: the goods detail (prices, pictures, specs and their
 * stock, the user's favourite, coupons, the combo), its pictures, favouring goods, the filters of a special's or
 * brand's list, coupons, sale reminders, following brands, the hot list, the specials of a tag, shares and the
 * combo price. Viewing a goods detail records it in the user's browsing history (newest first). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GoodsEndpoints {
	/** Most pieces of one goods a buyer may take at once; the stock of its fullest spec limits it further. */
	static final int BUY_LIMIT = 5;
	/** Goods viewed that the history keeps. */
	static final int HISTORY_SIZE = 50;
	static final String PHONE = "400-800-8888";

	static void register(ShopServer s) {
		s.on("Goods", "goodsDetail", GoodsEndpoints::goodsDetail);
		s.on("Goods", "image", GoodsEndpoints::images);
		s.on("Favorites", "add", GoodsEndpoints::favour);
		s.on("Goods", "classifyType", GoodsEndpoints::classifyType);
		s.on("Goods", "typeSelection", GoodsEndpoints::typeSelection);
		s.on("Goods", "receiveCoupon", GoodsEndpoints::receiveCoupon);
		s.on("Goods", "salesRemind", GoodsEndpoints::salesRemind);
		s.on("brand", "add", (st, req) -> followBrand(st, req, true));
		s.on("brand", "cancel", (st, req) -> followBrand(st, req, false));
		s.on("Goods", "listbyfavour", GoodsEndpoints::listByFavour);
		s.on("Goods", "foregroundSpecial", GoodsEndpoints::foregroundSpecial);
		s.on("Other", "share", GoodsEndpoints::share);
		s.on("Cart", "CollocationPrice", GoodsEndpoints::collocationPrice);
	}

	// ---- goods facts

	static List<JSONObject> specs(JSONObject g) {
		JSONArray a = g.getJSONArray("specs");
		return a == null ? new ArrayList<>() : a.toJavaList(JSONObject.class);
	}

	static JSONObject spec(JSONObject g, String specId) {
		for (JSONObject sp : specs(g)) if (sp.getString("id").equals(specId)) return sp;
		return null;
	}

	static int maxStock(JSONObject g) {
		int n = 0;
		for (JSONObject sp : specs(g)) n = Math.max(n, sp.getIntValue("stock"));
		return n;
	}

	/** Distinct values of a spec field, in spec order. */
	static List<String> distinct(JSONObject g, String field) {
		Set<String> out = new LinkedHashSet<>();
		for (JSONObject sp : specs(g)) if (sp.getString(field) != null) out.add(sp.getString(field));
		return new ArrayList<>(out);
	}

	/** The goods' special, when it has one (specialId 0 = sold in the mall without a special). */
	static JSONObject specialOf(ShopState st, JSONObject g) {
		return ShopState.find(st.specials, "id", g.get("specialId"));
	}

	/** 0 on sale, 1 sold out, 2 its special has ended. */
	static int state(ShopState st, JSONObject g) {
		JSONObject sp = specialOf(st, g);
		if (sp != null && StartEndpoints.secondsLeft(sp) <= 0) return 2;
		return MallEndpoints.stock(g) <= 0 ? 1 : 0;
	}

	static String uid(ShopState st, Map<String, String> req) {
		return AddressEndpoints.uid(st, req);
	}

	static int favCount(ShopState st, Integer goodsId) {
		int n = 0;
		for (List<Integer> ids : st.favourites.values()) if (ids.contains(goodsId)) n++;
		return n;
	}

	/** The goods' pictures: its main one, then one for each colour. */
	static JSONArray pictures(JSONObject g) {
		List<String> paths = new ArrayList<>();
		paths.add("img/g" + g.getString("id") + ".png");
		List<String> colors = distinct(g, "color");
		for (int i = 0; i < colors.size(); i++) paths.add("img/g" + g.getString("id") + "_" + (i + 1) + ".png");
		JSONArray out = new JSONArray();
		for (int i = 0; i < paths.size(); i++) {
			JSONObject o = new JSONObject();
			String url = StartEndpoints.img(paths.get(i));
			o.put("img320url", url);
			o.put("img640url", url);
			o.put("title", i == 0 ? g.getString("name") : colors.get(i - 1));
			out.add(o);
		}
		return out;
	}

	/** The specs as the app reads them (spec[] and show{color,skuSize}), priced at the goods' price. */
	static void putSpecs(JSONObject o, JSONObject g, double price) {
		JSONArray spec = new JSONArray();
		for (JSONObject sp : specs(g)) {
			JSONObject attr = new JSONObject();
			attr.put("color", sp.getString("color"));
			attr.put("skuSize", sp.getString("size"));
			JSONObject item = new JSONObject();
			item.put("specId", sp.getIntValue("id"));
			item.put("stocknum", Math.max(0, sp.getIntValue("stock")));
			item.put("crazyPrice", StartEndpoints.money(price));
			item.put("attr", attr);
			spec.add(item);
		}
		o.put("spec", spec);
		JSONObject show = new JSONObject();
		for (String[] f : new String[][]{{"color", "color"}, {"skuSize", "size"}}) {
			List<String> values = distinct(g, f[1]);
			if (values.isEmpty()) continue;
			JSONObject list = new JSONObject();
			list.put("list", values);
			show.put(f[0], list);
		}
		o.put("show", show);
	}

	// ---- goods detail

	private static Object goodsDetail(ShopState st, Map<String, String> req) {
		JSONObject g = st.goodsById(MallEndpoints.val(req, "goods_id"));
		if (g == null) return ShopServer.fail("商品不存在或已下架");
		Integer id = g.getInteger("id");
		String uid = uid(st, req);
		if (uid != null) {
			List<Integer> history = ShopState.of(st.history, uid);
			history.remove(id);
			history.add(0, id);
			while (history.size() > HISTORY_SIZE) history.remove(history.size() - 1);
		}
		JSONObject sp = specialOf(st, g);
		JSONObject brand = ShopState.find(st.brands, "id", g.get("brandId"));
		String brandName = brand == null ? "" : brand.getString("name");
		int stock = MallEndpoints.stock(g);
		boolean fav = uid != null && ShopState.of(st.favourites, uid).contains(id);

		JSONObject d = new JSONObject();
		d.put("goodsId", g.getString("id"));
		d.put("name", g.getString("name"));
		d.put("crazyPrice", StartEndpoints.money(g.getDoubleValue("price")));
		d.put("shopPrice", StartEndpoints.money(g.getDoubleValue("marketPrice")));
		d.put("discount", MallEndpoints.discount(g));
		d.put("img120url", MallEndpoints.goodsImg(g));
		d.put("imgUrl", MallEndpoints.goodsImg(g));
		JSONObject bargainTerms = ShopState.find(st.bargains, "goodsId", id);
		d.put("saleType", bargainTerms != null ? 4 : sp == null ? 0 : 1); // 4: a bargain goods (砍价)
		if (bargainTerms != null) {
			d.put("cBargainSpecId", bargainTerms.getIntValue("specId"));
			d.put("cBargainGoodsNum", 1);
			d.put("bargainText", "邀请{0}位好友砍到¥{1}");
			d.put("bargainNum", String.valueOf((int) Math.ceil((g.getDoubleValue("price") - bargainTerms.getDoubleValue("floorPrice")) / bargainTerms.getDoubleValue("cut"))));
			d.put("bargainPrice", StartEndpoints.money(bargainTerms.getDoubleValue("floorPrice")));
			d.put("bargain", ShopState.of(st.userBargains, uid).stream().anyMatch(b -> b.getIntValue("goods_id") == id));
		}
		d.put("type", 0);
		d.put("state", state(st, g));
		d.put("stocknum", stock);
		d.put("base", g.getIntValue("sales"));
		d.put("buydownnum", 1);
		d.put("buyupnum", Math.max(1, Math.min(BUY_LIMIT, maxStock(g))));
		d.put("image", pictures(g));
		putSpecs(d, g, g.getDoubleValue("price"));
		d.put("favId", fav ? id : 0);
		d.put("isfav", fav ? 1 : 0);
		d.put("favCount", String.valueOf(favCount(st, id)));
		d.put("contentHtml", contentHtml(g, brandName));
		d.put("introduceDec", brandName + " " + g.getString("name"));
		JSONObject attrs = g.getJSONObject("attrs");
		JSONArray introduces = new JSONArray();
		if (attrs != null)
			for (String k : attrs.keySet()) {
				JSONObject a = new JSONObject();
				a.put("attributeName", k);
				a.put("attributeValue", attrs.getString(k));
				introduces.add(a);
			}
		d.put("introduces", introduces);
		int basks = 0;
		for (JSONObject b : st.baskOrders) if (String.valueOf(b.get("goods_id")).equals(g.getString("id"))) basks++;
		d.put("isBask", basks > 0 ? 1 : 0);
		JSONObject phones = new JSONObject();
		phones.put("preSalePhone", PHONE);
		phones.put("preLabel", "售前咨询");
		phones.put("afterSalePhone", PHONE);
		phones.put("afterLabel", "售后服务");
		d.put("phones", phones);
		d.put("customerPhone", PHONE);
		d.put("kfShow", "1");
		d.put("shopId", "b" + g.getString("brandId"));
		d.put("groupId", g.getLongValue("brandId"));
		d.put("staffId", 0);
		if (!distinct(g, "size").isEmpty()) d.put("sizeTableUrl", StartEndpoints.img("img/size" + g.getString("catId") + ".png"));
		d.put("currentTime", StartEndpoints.now());
		if (sp != null) {
			StartEndpoints.secondsLeft(sp); // fixes the special's end when first asked
			long close = sp.getLongValue("endTime");
			d.put("openTime", close - sp.getLongValue("hours") * 3600);
			d.put("closeTime", close);
			d.put("specialId", sp.getString("id"));
			d.put("coupons", coupons(st, sp, uid));
		}
		d.put("shareTitle", g.getString("name"));
		d.put("shareContent", "¥" + StartEndpoints.money(g.getDoubleValue("price")) + " " + brandName + g.getString("name"));
		JSONArray combos = new JSONArray();
		JSONArray collocation = g.getJSONArray("collocation");
		for (int i = 0; collocation != null && i < collocation.size(); i++) {
			JSONObject c = collocation.getJSONObject(i);
			JSONObject partner = st.goodsById(c.get("goodsId"));
			if (partner != null) combos.add(comboItem(st, g, partner, c.getDoubleValue("price")));
		}
		if (!combos.isEmpty()) d.put("collocationGoods", combos);

		JSONObject o = ShopServer.ok("");
		o.put("goodsUrl", StartEndpoints.img("wap/goods.html?goods_id=" + g.getString("id")));
		o.put("supplierName", brandName);
		o.put("data", d);
		return o;
	}

	static String contentHtml(JSONObject g, String brandName) {
		StringBuilder html = new StringBuilder("<h3>").append(brandName).append(" ").append(g.getString("name")).append("</h3>");
		JSONObject attrs = g.getJSONObject("attrs");
		if (attrs != null) for (String k : attrs.keySet()) html.append("<p>").append(k).append("：").append(attrs.getString(k)).append("</p>");
		html.append("<p>颜色：").append(String.join("/", distinct(g, "color"))).append("</p>");
		html.append("<p>尺码：").append(String.join("/", distinct(g, "size"))).append("</p>");
		return html.toString();
	}

	/** The special's coupons for the goods detail (EventCouponBean). */
	static JSONArray coupons(ShopState st, JSONObject special, String uid) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < st.coupons.size(); i++) {
			JSONObject c = st.coupons.getJSONObject(i);
			if (!String.valueOf(c.get("specialId")).equals(special.getString("id"))) continue;
			JSONObject o = new JSONObject();
			o.put("couponId", c.getString("id"));
			o.put("receive", uid != null && ShopState.of(st.receivedCoupons, uid).contains(c.getInteger("id")) ? 1 : 0);
			o.put("price", c.getString("price"));
			o.put("explain", c.getString("name"));
			o.put("expiryDate", "专场结束前有效");
			out.add(o);
		}
		return out;
	}

	/** A goods sold together with the main one at the combo price. */
	static JSONObject comboItem(ShopState st, JSONObject main, JSONObject partner, double price) {
		JSONObject o = new JSONObject();
		o.put("goodsId", partner.getString("id"));
		o.put("goodsName", partner.getString("name"));
		o.put("imgUrl", MallEndpoints.goodsImg(partner));
		o.put("crazyPrice", StartEndpoints.money(partner.getDoubleValue("price")));
		o.put("markupPrice", "¥" + StartEndpoints.money(price) + "拼单价");
		o.put("stocknum", MallEndpoints.stock(partner));
		o.put("buyupnum", 1);
		o.put("isBuy", state(st, main) == 0 && state(st, partner) == 0);
		putSpecs(o, partner, price);
		return o;
	}

	/** Goods/image: the goods' pictures, large. */
	private static Object images(ShopState st, Map<String, String> req) {
		JSONObject g = st.goodsById(MallEndpoints.val(req, "goods_id"));
		if (g == null) return ShopServer.fail("商品不存在或已下架");
		JSONObject o = ShopServer.ok("");
		o.put("data", pictures(g));
		return o;
	}

	/** Favorites/add: the user favours the goods (Favorites/del, of the favourites area, takes it back). */
	private static Object favour(ShopState st, Map<String, String> req) {
		String uid = uid(st, req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject g = st.goodsById(MallEndpoints.val(req, "goods_id"));
		if (g == null) return ShopServer.fail("商品不存在或已下架");
		List<Integer> favs = ShopState.of(st.favourites, uid);
		if (favs.contains(g.getInteger("id"))) return ShopServer.fail("已经收藏过了");
		favs.add(0, g.getInteger("id"));
		JSONObject o = ShopServer.ok("收藏成功");
		o.put("data", g.getString("id"));
		return o;
	}

	// ---- a special's or brand's list: its categories and filters

	/** Goods/classifyType: the categories of the goods a special, brand, search or the hot list holds. */
	private static Object classifyType(ShopState st, Map<String, String> req) {
		boolean scoped = MallEndpoints.val(req, "special_id") != null || MallEndpoints.val(req, "brand_id") != null
				|| MallEndpoints.val(req, "keyword") != null;
		List<JSONObject> goods = scoped ? MallEndpoints.select(st, req, false) : favoured(st, req);
		JSONArray data = new JSONArray();
		for (int i = 0; i < st.categories.size(); i++) {
			JSONObject c = st.categories.getJSONObject(i);
			if (MallEndpoints.where(goods, "catId", c.get("id")).isEmpty()) continue;
			JSONObject o = new JSONObject();
			o.put("catId", c.getString("id"));
			o.put("catName", c.getString("name"));
			o.put("catIcon", StartEndpoints.img("img/cat" + c.getString("id") + ".png"));
			o.put("catPressIcon", StartEndpoints.img("img/cat" + c.getString("id") + "_p.png"));
			data.add(o);
		}
		JSONObject o = ShopServer.ok("");
		o.put("data", data);
		return o;
	}

	/**
	 * Goods/typeSelection: the filters that fit the goods of a special or brand (and category), with the ids that
	 * Goods/goodsList takes as attr_type / attr_type_id: brand, attribute (type 10 + its index; value index + 1),
	 * price range "lo-hi".
	 */
	private static Object typeSelection(ShopState st, Map<String, String> req) {
		List<JSONObject> goods = MallEndpoints.select(st, req, false);
		JSONArray data = new JSONArray();
		if (!goods.isEmpty()) {
			if (MallEndpoints.val(req, "brand_id") == null) {
				List<String[]> brands = new ArrayList<>();
				for (JSONObject b : MallEndpoints.brandsOf(st, goods)) brands.add(new String[]{b.getString("id"), b.getString("name")});
				if (brands.size() > 1) data.add(filter(MallEndpoints.BRAND, "品牌", true, brands));
			}
			List<String> keys = MallEndpoints.attrKeys(st);
			for (int k = 0; k < keys.size(); k++) {
				List<String> values = MallEndpoints.attrValues(st, keys.get(k));
				List<String[]> present = new ArrayList<>();
				for (String v : values) {
					boolean any = false;
					for (JSONObject g : goods) {
						JSONObject attrs = g.getJSONObject("attrs");
						any |= attrs != null && v.equals(attrs.getString(keys.get(k)));
					}
					if (any) present.add(new String[]{String.valueOf(values.indexOf(v) + 1), v});
				}
				if (!present.isEmpty()) data.add(filter(String.valueOf(MallEndpoints.ATTR + k), keys.get(k), true, present));
			}
			List<String[]> prices = new ArrayList<>();
			int[] steps = MallEndpoints.PRICE_STEPS;
			for (int i = 0; i + 1 < steps.length; i++) {
				boolean any = false;
				for (JSONObject g : goods) any |= MallEndpoints.price(g) >= steps[i] && MallEndpoints.price(g) <= steps[i + 1];
				if (any) prices.add(new String[]{steps[i] + "-" + steps[i + 1], steps[i] + "-" + steps[i + 1] + "元"});
			}
			if (!prices.isEmpty()) data.add(filter(MallEndpoints.PRICE, "价格", false, prices));
		}
		JSONObject o = ShopServer.ok("");
		o.put("data", data);
		return o;
	}

	/** A TypeSelectionData: name, type, multiple, linkage and its choices (typeId, typeName, typePressName), "全部"
	 *  (no id: the filter is not sent) first. */
	static JSONObject filter(String type, String name, boolean multiple, List<String[]> choices) {
		JSONArray attr = new JSONArray();
		List<String[]> all = new ArrayList<>();
		all.add(new String[]{"", "全部"});
		all.addAll(choices);
		for (String[] c : all) {
			JSONObject a = new JSONObject();
			a.put("typeId", c[0]);
			a.put("typeName", c[1]);
			a.put("typePressName", c[1]);
			attr.add(a);
		}
		JSONObject o = new JSONObject();
		o.put("type", type);
		o.put("name", name);
		o.put("multiple", multiple);
		o.put("linkage", false);
		o.put("attr", attr);
		return o;
	}

	// ---- coupons, reminders, brands

	/** Goods/receiveCoupon: the user takes a coupon of a running special, once. */
	private static Object receiveCoupon(ShopState st, Map<String, String> req) {
		String uid = uid(st, req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject c = ShopState.find(st.coupons, "id", MallEndpoints.val(req, "coupon_id"));
		if (c == null) return ShopServer.fail("没有这张优惠券");
		JSONObject sp = ShopState.find(st.specials, "id", c.get("specialId"));
		if (sp != null && StartEndpoints.secondsLeft(sp) <= 0) return ShopServer.fail("专场已结束，优惠券已停发");
		List<Integer> mine = ShopState.of(st.receivedCoupons, uid);
		if (mine.contains(c.getInteger("id"))) return ShopServer.fail("您已领取过该优惠券");
		mine.add(c.getInteger("id"));
		return ShopServer.ok("领取成功，" + c.getString("name"));
	}

	/** Goods/salesRemind: enable=1 sets a reminder of the special's sale (result 2 when it is set already), 0 cancels it. */
	private static Object salesRemind(ShopState st, Map<String, String> req) {
		String uid = uid(st, req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject sp = ShopState.find(st.specials, "id", MallEndpoints.val(req, "specialId"));
		if (sp == null) return ShopServer.fail("没有这个专场");
		String enable = MallEndpoints.val(req, "enable");
		List<Integer> mine = ShopState.of(st.saleReminders, uid);
		Integer id = sp.getInteger("id");
		if ("1".equals(enable)) {
			if (mine.contains(id)) {
				JSONObject o = ShopServer.ok("您已设置过开售提醒");
				o.put("result", "2");
				return o;
			}
			mine.add(id);
			return ShopServer.ok("设置成功，开售前将提醒您");
		}
		if ("0".equals(enable)) {
			if (!mine.remove(id)) return ShopServer.fail("您还没有设置开售提醒");
			return ShopServer.ok("已取消开售提醒");
		}
		return ShopServer.fail("参数错误");
	}

	/** brand/add and brand/cancel: the user follows (likes) a brand or stops following it. */
	private static Object followBrand(ShopState st, Map<String, String> req, boolean add) {
		String uid = uid(st, req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject b = ShopState.find(st.brands, "id", MallEndpoints.val(req, "brand_id"));
		if (b == null) return ShopServer.fail("没有这个品牌");
		List<Integer> mine = ShopState.of(st.followedBrands, uid);
		Integer id = b.getInteger("id");
		if (add) {
			if (mine.contains(id)) return ShopServer.fail("您已关注过" + b.getString("name"));
			mine.add(0, id);
			return ShopServer.ok("已关注" + b.getString("name"));
		}
		if (!mine.remove(id)) return ShopServer.fail("您没有关注" + b.getString("name"));
		return ShopServer.ok("已取消关注" + b.getString("name"));
	}

	// ---- the hot list, the specials of a tag

	/** The goods of the hot list: those of the categories the user or device prefers (all without one), best selling first. */
	static List<JSONObject> favoured(ShopState st, Map<String, String> req) {
		String uid = uid(st, req);
		JSONObject pref = uid == null ? null : st.preferences.get("user:" + uid);
		if (pref == null && MallEndpoints.val(req, "imei") != null) pref = st.preferences.get("imei:" + req.get("imei"));
		List<String> cats = pref == null || pref.getString("cats") == null || pref.getString("cats").isEmpty()
				? new ArrayList<>() : Arrays.asList(pref.getString("cats").split(","));
		String sex = pref == null ? null : pref.getString("sex");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : MallEndpoints.forSex(MallEndpoints.goods(st), sex)) {
			if (!cats.isEmpty() && !cats.contains(g.getString("catId"))) continue;
			if (state(st, g) == 2) continue;
			out.add(g);
		}
		out.sort(Comparator.comparing(g -> -g.getIntValue("sales")));
		return out;
	}

	/** Goods/listbyfavour: the hot list (SpecialGoodsResponce), by category, stock, sort and page. */
	private static Object listByFavour(ShopState st, Map<String, String> req) {
		String cat = MallEndpoints.val(req, "cat_id");
		if (cat != null && ShopState.find(st.categories, "id", cat) == null) return ShopServer.fail("没有这个分类");
		List<JSONObject> goods = new ArrayList<>();
		for (JSONObject g : favoured(st, req)) {
			if (cat != null && !cat.equals(g.getString("catId"))) continue;
			if ("1".equals(MallEndpoints.val(req, "show_stock")) && MallEndpoints.stock(g) <= 0) continue;
			goods.add(g);
		}
		MallEndpoints.sort(goods, MallEndpoints.val(req, "sort_type"));
		int page = MallEndpoints.page(req);
		JSONObject o = ShopServer.ok("");
		o.put("title", "热卖推荐");
		o.put("data", MallEndpoints.goodsItems(st, MallEndpoints.pageOf(goods, page)));
		o.put("totals", goods.size());
		o.put("nextPage", MallEndpoints.hasMore(goods, page) ? String.valueOf(page + 1) : "");
		o.put("currentTime", StartEndpoints.now());
		return o;
	}

	/** Goods/foregroundSpecial: the running specials of a tag (a category id or name), ending soonest first. */
	private static Object foregroundSpecial(ShopState st, Map<String, String> req) {
		String tag = MallEndpoints.val(req, "tag");
		if (tag == null) return ShopServer.fail("缺少专题标签");
		JSONObject cat = ShopState.find(st.categories, "id", tag);
		if (cat == null) cat = ShopState.find(st.categories, "name", tag);
		if (cat == null) return ShopServer.fail("没有这个专题");
		List<JSONObject> specials = new ArrayList<>();
		for (int i = 0; i < st.specials.size(); i++) {
			JSONObject sp = st.specials.getJSONObject(i);
			if (String.valueOf(sp.get("catId")).equals(cat.getString("id")) && StartEndpoints.secondsLeft(sp) > 0) specials.add(sp);
		}
		specials.sort(Comparator.comparingLong(StartEndpoints::secondsLeft));
		JSONArray data = new JSONArray();
		for (JSONObject sp : specials) {
			JSONObject brand = ShopState.find(st.brands, "id", sp.get("brandId"));
			JSONObject o = new JSONObject();
			o.put("specialId", sp.getString("id"));
			o.put("brandId", sp.getString("brandId"));
			o.put("title", sp.getString("title"));
			o.put("imgUrl", StartEndpoints.img(sp.getString("img")));
			o.put("cornerIcon", "");
			o.put("flashDown", sp.getString("discount") + "折");
			o.put("saleTime", StartEndpoints.leftText(StartEndpoints.secondsLeft(sp)));
			o.put("salePoint", (brand == null ? "" : brand.getString("name")) + " " + sp.getString("discount") + "折起");
			o.put("wh", "640:300");
			data.add(o);
		}
		JSONObject o = ShopServer.ok("");
		o.put("title", cat.getString("name"));
		o.put("data", data);
		return o;
	}

	// ---- shares, the combo price

	/** Other/share: a share of goods was made (type 1 WeChat friend .. 6 SMS); counted on the goods. */
	private static Object share(ShopState st, Map<String, String> req) {
		int type = StartEndpoints.parseInt(MallEndpoints.val(req, "type"), 0);
		if (type < 1 || type > 6) return ShopServer.fail("未知的分享方式");
		String goodsId = MallEndpoints.val(req, "goods_id");
		JSONObject g = goodsId == null ? null : st.goodsById(goodsId);
		if (goodsId != null && g == null) return ShopServer.fail("商品不存在或已下架");
		if (g != null) g.put("shares", g.getIntValue("shares") + 1);
		return ShopServer.ok("分享成功");
	}

	/**
	 * Cart/CollocationPrice: goods_id, spec_id and num (comma separated: the main goods, then the combo goods). The
	 * main goods costs its price, the combo goods its combo price; a spec or number not chosen yet (-1 / 0) prices
	 * one piece at the goods' price, a chosen spec must be the goods' and hold the pieces asked for.
	 */
	private static Object collocationPrice(ShopState st, Map<String, String> req) {
		String[] ids = split(req.get("goods_id")), specIds = split(req.get("spec_id")), nums = split(req.get("num"));
		if (ids.length == 0 || ids.length > 2) return ShopServer.fail("请选择商品");
		JSONObject main = null;
		double total = 0;
		for (int i = 0; i < ids.length; i++) {
			JSONObject g = st.goodsById(ids[i]);
			if (g == null) return ShopServer.fail("商品不存在或已下架");
			if (state(st, g) != 0) return ShopServer.fail(g.getString("name") + (state(st, g) == 1 ? "已售罄" : "的专场已结束"));
			int num = i < nums.length ? StartEndpoints.parseInt(nums[i], -1) : 0;
			if (num < 0) return ShopServer.fail("购买数量不正确");
			if (num == 0) num = 1; // not chosen yet: one piece
			String specId = i < specIds.length ? specIds[i] : "-1";
			if (!"-1".equals(specId)) {
				JSONObject sp = spec(g, specId);
				if (sp == null) return ShopServer.fail(g.getString("name") + "没有这个规格");
				if (sp.getIntValue("stock") < num) return ShopServer.fail(g.getString("name") + "库存不足");
			}
			double price = g.getDoubleValue("price");
			if (i == 1) {
				JSONObject combo = null;
				JSONArray c = main.getJSONArray("collocation");
				for (int k = 0; c != null && k < c.size(); k++)
					if (c.getJSONObject(k).getString("goodsId").equals(g.getString("id"))) combo = c.getJSONObject(k);
				if (combo == null) return ShopServer.fail(g.getString("name") + "不能与" + main.getString("name") + "搭配购买");
				if (num != 1) return ShopServer.fail("搭配商品限购1件");
				price = combo.getDoubleValue("price");
			} else {
				main = g;
			}
			total += price * num;
		}
		JSONObject o = ShopServer.ok("");
		o.put("totalPrice", "¥" + StartEndpoints.money(total));
		return o;
	}

	static String[] split(String csv) {
		return csv == null || csv.trim().isEmpty() ? new String[0] : csv.trim().split(",");
	}

	private GoodsEndpoints() {
	}
}
