/* The stand-in shop server's endpoints for the mall jobs: the mall home (banners, brands, templates,
 * recommended goods), categories and their goods lists with sorts, filters and paging, the sale tops,
 * search (hot and guessed keywords, guessed goods, results) and the specials of a category. */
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
import java.util.TreeSet;

final class MallEndpoints {
	/** Goods a page of a goods list, and the likes a brand needs before its sale opens (聚赞). */
	static final int PAGE = 4, LIKE_GOAL = 100;
	/** Filter types (MallTypeSelection / attr_type): brand, category, price; goods attributes count from ATTR. */
	static final String BRAND = "1", CAT = "2", PRICE = "3";
	static final int ATTR = 10;
	static final int[] PRICE_STEPS = {0, 100, 200, 300, 500, 1000, 5000};

	static void register(ShopServer s) {
		s.on("Mall", "home", (st, req) -> home(st, req));
		s.on("statistics", "mallBanner", (st, req) -> bannerClick(st, req));
		s.on("Mall", "mallCatType", (st, req) -> {
			JSONObject o = ShopServer.ok("");
			o.put("catTypes", catTypes(st, new ArrayList<>(st.categories.toJavaList(JSONObject.class))));
			return o;
		});
		s.on("Mall", "mallClassify", (st, req) -> mallClassify(st, req));
		s.on("Mall", "MallTypeSelection", (st, req) -> typeSelection(st, req));
		s.on("Mall", "MallGoodsList", (st, req) -> mallGoodsList(st, req));
		s.on("Mall", "SaleTopCatType", (st, req) -> saleTopCatType(st, req));
		s.on("Mall", "GoodsSaleTop", (st, req) -> goodsSaleTop(st, req));
		s.on("Mall", "hotKeyword", (st, req) -> hotKeyword(st, req));
		s.on("Mall", "GuessKeyword", (st, req) -> guessKeyword(st, req));
		s.on("Mall", "GuessLike", (st, req) -> guessLike(st, req));
		s.on("Goods", "goodsList", (st, req) -> goodsList(st, req));
		s.on("Goods", "specialListByCate", (st, req) -> specialListByCate(st, req));
	}

	// ---- request values and goods facts

	/** The request value, or null when missing, empty or the text "null" (Java's concatenation of null). */
	static String val(Map<String, String> req, String key) {
		String v = req.get(key);
		return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
	}

	/** Sex 1 (men) or 2 (women) keeps what is for that sex or for both (0); anything else keeps all. */
	static boolean forSex(JSONObject o, String sex) {
		if (!"1".equals(sex) && !"2".equals(sex)) return true;
		String own = o.getString("sex");
		return own == null || "0".equals(own) || sex.equals(own);
	}

	static int stock(JSONObject g) {
		int n = 0;
		JSONArray specs = g.getJSONArray("specs");
		for (int i = 0; specs != null && i < specs.size(); i++) n += specs.getJSONObject(i).getIntValue("stock");
		return n;
	}

	static double price(JSONObject g) {
		return g.getDoubleValue("price");
	}

	static String discount(JSONObject g) {
		double market = g.getDoubleValue("marketPrice");
		return market <= 0 ? "" : String.format(java.util.Locale.US, "%.1f", price(g) / market * 10);
	}

	static List<JSONObject> goods(ShopState st) {
		return st.goods.toJavaList(JSONObject.class);
	}

	static JSONObject special(ShopState st, Object id) {
		return ShopState.find(st.specials, "id", id);
	}

	/** The running special that sells the goods, or null. */
	static JSONObject runningSpecial(ShopState st, JSONObject g) {
		JSONObject sp = special(st, g.get("specialId"));
		return sp != null && StartEndpoints.secondsLeft(sp) > 0 ? sp : null;
	}

	static int followers(ShopState st, Object brandId) {
		int n = 0;
		for (List<Integer> brands : st.followedBrands.values())
			for (Integer b : brands) if (String.valueOf(b).equals(String.valueOf(brandId))) n++;
		return n;
	}

	static boolean follows(ShopState st, String userId, Object brandId) {
		if (userId == null || st.user(userId) == null) return false;
		for (Integer b : ShopState.of(st.followedBrands, userId)) if (String.valueOf(b).equals(String.valueOf(brandId))) return true;
		return false;
	}

	static String goodsImg(JSONObject g) {
		return StartEndpoints.img("img/g" + g.getString("id") + ".png");
	}

	/** One goods item with the fields every list of the app reads (MallGoodsInfoBean, SearchGoodData, GoodData). */
	static JSONObject goodsItem(ShopState st, JSONObject g) {
		JSONObject o = new JSONObject();
		int stock = stock(g);
		JSONObject sp = runningSpecial(st, g);
		o.put("goodsId", g.getString("id"));
		o.put("goodsName", g.getString("name"));
		o.put("name", g.getString("name"));
		o.put("specialId", g.getString("specialId"));
		o.put("brandId", g.getString("brandId"));
		o.put("catId", g.getString("catId"));
		o.put("imgUrl", goodsImg(g));
		o.put("img320url", goodsImg(g));
		o.put("img640url", goodsImg(g));
		o.put("label", "");
		o.put("iconLabel", "");
		o.put("discount", discount(g));
		o.put("discountInfo", discount(g).isEmpty() ? "" : discount(g) + "折");
		o.put("saleType", sp == null ? 0 : 1);
		o.put("type", 0);
		o.put("crazyPrice", StartEndpoints.money(price(g)));
		o.put("shopPrice", StartEndpoints.money(g.getDoubleValue("marketPrice")));
		o.put("flashPrice", "");
		o.put("subtractPrice", StartEndpoints.money(g.getDoubleValue("marketPrice") - price(g)));
		o.put("saleNum", "已售" + g.getIntValue("sales") + "件");
		o.put("stocknum", stock);
		o.put("surplus", String.valueOf(stock));
		o.put("viewnum", String.valueOf(g.getIntValue("sales")));
		if (sp != null) {
			o.put("openTime", String.valueOf(sp.getLongValue("endTime") - sp.getLongValue("hours") * 3600));
			o.put("closeTime", String.valueOf(sp.getLongValue("endTime")));
		}
		return o;
	}

	static JSONArray goodsItems(ShopState st, List<JSONObject> goods) {
		JSONArray out = new JSONArray();
		for (JSONObject g : goods) out.add(goodsItem(st, g));
		return out;
	}

	static int sales(List<JSONObject> goods) {
		int n = 0;
		for (JSONObject g : goods) n += g.getIntValue("sales");
		return n;
	}

	static List<JSONObject> where(List<JSONObject> goods, String key, Object value) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : goods) if (String.valueOf(g.get(key)).equals(String.valueOf(value))) out.add(g);
		return out;
	}

	static List<JSONObject> forSex(List<JSONObject> goods, String sex) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : goods) if (forSex(g, sex)) out.add(g);
		return out;
	}

	/** Categories (MallCatTypeBean) in the given order. */
	static JSONArray catTypes(ShopState st, List<JSONObject> cats) {
		JSONArray out = new JSONArray();
		for (JSONObject c : cats) {
			JSONObject o = new JSONObject();
			o.put("catId", c.getIntValue("id"));
			o.put("catName", c.getString("name"));
			o.put("imgUrl", StartEndpoints.img("img/cat" + c.getString("id") + ".png"));
			out.add(o);
		}
		return out;
	}

	/** Categories that have goods for the sex, the best selling first (the wanted one, if given, leads). */
	static List<JSONObject> catsWithGoods(ShopState st, String sex, String first) {
		List<JSONObject> all = forSex(goods(st), sex), out = new ArrayList<>();
		for (int i = 0; i < st.categories.size(); i++) {
			JSONObject c = st.categories.getJSONObject(i);
			if (!where(all, "catId", c.get("id")).isEmpty()) out.add(c);
		}
		out.sort(Comparator.comparing((JSONObject c) -> !c.getString("id").equals(first))
				.thenComparing(c -> -sales(where(all, "catId", c.get("id")))));
		return out;
	}

	/** A brand as the mall shows it (MallBrandItemBean): its running special's discount and time, or its likes. */
	static JSONObject brandItem(ShopState st, JSONObject brand, JSONObject sp) {
		JSONObject o = new JSONObject();
		o.put("brandId", brand.getString("id"));
		o.put("brandName", brand.getString("name"));
		o.put("imgUrl", StartEndpoints.img(brand.getString("logo")));
		o.put("likeNum", followers(st, brand.get("id")));
		o.put("max", LIKE_GOAL);
		o.put("isDown", sp != null);
		o.put("cutPrice", sp == null ? "" : sp.getString("discount") + "折");
		o.put("saleTime", sp == null ? 0 : StartEndpoints.secondsLeft(sp));
		return o;
	}

	/** The brand's running special, or null. */
	static JSONObject brandSpecial(ShopState st, Object brandId) {
		for (int i = 0; i < st.specials.size(); i++) {
			JSONObject sp = st.specials.getJSONObject(i);
			if (String.valueOf(sp.get("brandId")).equals(String.valueOf(brandId)) && StartEndpoints.secondsLeft(sp) > 0) return sp;
		}
		return null;
	}

	/** Brands of the goods, the best selling first. */
	static List<JSONObject> brandsOf(ShopState st, List<JSONObject> goods) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < st.brands.size(); i++) {
			JSONObject b = st.brands.getJSONObject(i);
			if (!where(goods, "brandId", b.get("id")).isEmpty()) out.add(b);
		}
		out.sort(Comparator.comparing(b -> -sales(where(goods, "brandId", b.get("id")))));
		return out;
	}

	// ---- mall home

	private static Object home(ShopState st, Map<String, String> req) {
		String sex = val(req, "sex");
		List<JSONObject> goods = forSex(goods(st), sex);
		JSONObject o = ShopServer.ok("");
		o.put("bannerRatio", "640:240");
		// banners: the running specials that sell goods for the sex, then the best selling category
		JSONArray banners = new JSONArray();
		for (int i = 0; i < st.specials.size(); i++) {
			JSONObject sp = st.specials.getJSONObject(i);
			if (StartEndpoints.secondsLeft(sp) <= 0 || where(goods, "specialId", sp.get("id")).isEmpty()) continue;
			JSONObject b = new JSONObject();
			b.put("bannerId", "s" + sp.getString("id"));
			b.put("bannerImg", StartEndpoints.img(sp.getString("img")));
			b.put("link", sp.getString("id"));
			b.put("type", 3); // a special sale
			banners.add(b);
		}
		List<JSONObject> cats = catsWithGoods(st, sex, null);
		if (!cats.isEmpty()) {
			JSONObject b = new JSONObject();
			b.put("bannerId", "c" + cats.get(0).getString("id"));
			b.put("bannerImg", StartEndpoints.img("img/cat" + cats.get(0).getString("id") + ".png"));
			b.put("link", cats.get(0).getString("id"));
			b.put("type", 6); // the specials of a category
			banners.add(b);
		}
		o.put("banners", banners);
		// brands on sale (上聚) and brands still collecting likes (下聚)
		JSONArray up = new JSONArray(), down = new JSONArray();
		for (JSONObject brand : brandsOf(st, goods)) {
			JSONObject sp = brandSpecial(st, brand.get("id"));
			(sp == null ? down : up).add(brandItem(st, brand, sp));
		}
		if (!down.isEmpty()) down.add(new JSONObject()); // the "more" tile (no brandId): all brands, 聚赞
		if (!up.isEmpty()) o.put("brands", brandGroup("品牌特卖", up));
		if (!down.isEmpty()) o.put("downBrands", brandGroup("聚赞开抢", down));
		// templates: the categories with goods for the sex, then all categories
		JSONArray templates = new JSONArray(), catItems = new JSONArray();
		for (JSONObject c : cats) catItems.add(templateItem("t" + c.getString("id"), c.getString("id"), c.getString("name")));
		if (!catItems.isEmpty()) templates.add(template(catItems));
		templates.add(template(new JSONArray(Arrays.asList((Object) templateItem("tall", "", "全部分类")))));
		o.put("templates", templates);
		// recommended goods: the best selling for the sex
		List<JSONObject> hot = new ArrayList<>(goods);
		hot.sort(Comparator.comparing(g -> -g.getIntValue("sales")));
		JSONObject rec = new JSONObject();
		rec.put("icon", StartEndpoints.img("img/hot.png"));
		rec.put("title", "热卖推荐");
		rec.put("items", goodsItems(st, hot));
		o.put("goods", rec);
		return o;
	}

	static JSONObject brandGroup(String title, JSONArray items) {
		JSONObject g = new JSONObject();
		g.put("icon", StartEndpoints.img("img/brand.png"));
		g.put("title", title);
		g.put("items", items);
		return g;
	}

	/** A template item of type 6: a mall category (its goods list), or with no link all the categories. */
	static JSONObject templateItem(String id, String catId, String name) {
		JSONObject o = new JSONObject();
		o.put("tplItemId", id);
		o.put("type", "6");
		o.put("link", catId);
		o.put("name", name);
		o.put("imgUrl", StartEndpoints.img("img/" + id + ".png"));
		o.put("wh", "320:200");
		return o;
	}

	static JSONObject template(JSONArray items) {
		JSONObject t = new JSONObject();
		t.put("tType", 0); // one row of equal pictures
		t.put("item", items);
		return t;
	}

	/** Counts a tap on a mall banner (bannerId s<special id> or c<category id>) on what it shows. */
	private static Object bannerClick(ShopState st, Map<String, String> req) {
		String id = val(req, "brannrId");
		JSONObject target = id == null || id.length() < 2 ? null
				: id.charAt(0) == 's' ? special(st, id.substring(1))
				: id.charAt(0) == 'c' ? ShopState.find(st.categories, "id", id.substring(1)) : null;
		if (target == null) return ShopServer.fail("没有这个广告");
		target.put("bannerClicks", target.getIntValue("bannerClicks") + 1);
		return ShopServer.ok("");
	}

	// ---- categories

	private static Object mallClassify(ShopState st, Map<String, String> req) {
		String sex = val(req, "sex");
		JSONObject cat = ShopState.find(st.categories, "id", val(req, "catId"));
		if (cat == null) return ShopServer.fail("没有这个分类");
		JSONObject o = ShopServer.ok("");
		JSONObject hotCats = new JSONObject();
		hotCats.put("title", cat.getString("name") + "热销榜");
		hotCats.put("icon", StartEndpoints.img("img/top.png"));
		hotCats.put("top", true);
		hotCats.put("items", catTypes(st, catsWithGoods(st, sex, cat.getString("id"))));
		o.put("hotCatTypes", new JSONArray(Arrays.asList((Object) hotCats)));
		List<JSONObject> goods = where(forSex(goods(st), sex), "catId", cat.get("id"));
		JSONArray brands = new JSONArray();
		for (JSONObject b : brandsOf(st, goods)) brands.add(brandItem(st, b, brandSpecial(st, b.get("id"))));
		if (!brands.isEmpty()) {
			JSONObject hotBrands = brandGroup("热门品牌", brands);
			o.put("hotBrands", hotBrands);
		}
		return o;
	}

	private static Object saleTopCatType(ShopState st, Map<String, String> req) {
		JSONObject o = ShopServer.ok("");
		o.put("catTypes", catTypes(st, catsWithGoods(st, val(req, "sex"), val(req, "cat_id"))));
		return o;
	}

	private static Object goodsSaleTop(ShopState st, Map<String, String> req) {
		if (ShopState.find(st.categories, "id", val(req, "cat_id")) == null) return ShopServer.fail("没有这个分类");
		List<JSONObject> goods = where(forSex(goods(st), val(req, "sex")), "catId", val(req, "cat_id"));
		goods.sort(Comparator.comparing(g -> -g.getIntValue("sales")));
		goods = goods.subList(0, Math.min(10, goods.size()));
		return goodsPage(st, goods, goods.size(), 0);
	}

	/** A MallGoodsListBean: goodsList, totals, nextPage (0 = last page). */
	static JSONObject goodsPage(ShopState st, List<JSONObject> page, int totals, int nextPage) {
		JSONObject o = ShopServer.ok("");
		o.put("goodsList", goodsItems(st, page));
		o.put("totals", totals);
		o.put("nextPage", nextPage);
		return o;
	}

	// ---- goods lists: selection, filters, sorts, paging

	/** The goods the request names: special, brand, category, keyword, sex, price range, stock and attributes. */
	static List<JSONObject> select(ShopState st, Map<String, String> req, boolean filters) {
		String special = val(req, "special_id"), brand = val(req, "brand_id"), cat = val(req, "cat_id"), keyword = val(req, "keyword");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : forSex(goods(st), val(req, "sex"))) {
			if (special != null && !special.equals(g.getString("specialId"))) continue;
			if (brand != null && !brand.equals(g.getString("brandId"))) continue;
			if (cat != null && !"0".equals(cat) && !cat.equals(g.getString("catId"))) continue;
			if (keyword != null && !g.getString("name").toLowerCase().contains(keyword.toLowerCase())) continue;
			if (filters && !passesFilters(st, g, req)) continue;
			out.add(g);
		}
		return out;
	}

	static boolean passesFilters(ShopState st, JSONObject g, Map<String, String> req) {
		String min = val(req, "minimum_price"), max = val(req, "highest_price");
		if (min != null && price(g) < Double.parseDouble(min)) return false;
		if (max != null && price(g) > Double.parseDouble(max)) return false;
		if ("1".equals(val(req, "show_stock")) && stock(g) <= 0) return false;
		String types = val(req, "attr_type"), ids = val(req, "attr_type_id");
		if (types == null || ids == null) return true;
		String[] t = types.split("\\|"), v = ids.split("\\|");
		for (int i = 0; i < t.length && i < v.length; i++) {
			List<String> chosen = new ArrayList<>();
			for (String c : v[i].split(",")) if (!c.trim().isEmpty()) chosen.add(c.trim());
			if (chosen.isEmpty() || chosen.contains("0")) continue; // 全部
			if (PRICE.equals(t[i])) {
				String[] range = v[i].split("-");
				if (price(g) < Double.parseDouble(range[0]) || price(g) > Double.parseDouble(range[1])) return false;
			} else if (BRAND.equals(t[i])) {
				if (!chosen.contains(g.getString("brandId"))) return false;
			} else if (CAT.equals(t[i])) {
				if (!chosen.contains(g.getString("catId"))) return false;
			} else {
				List<String> keys = attrKeys(st);
				int k = StartEndpoints.parseInt(t[i], 0) - ATTR;
				if (k < 0 || k >= keys.size()) continue;
				List<String> values = attrValues(st, keys.get(k));
				JSONObject attrs = g.getJSONObject("attrs");
				String own = attrs == null ? null : attrs.getString(keys.get(k));
				if (own == null || !chosen.contains(String.valueOf(values.indexOf(own) + 1))) return false;
			}
		}
		return true;
	}

	/** sort_type: 0 as listed, 1 price up, 2 price down, 3 biggest discount first (the app's sort_items). */
	static void sort(List<JSONObject> goods, String sortType) {
		if ("1".equals(sortType)) goods.sort(Comparator.comparingDouble(MallEndpoints::price));
		else if ("2".equals(sortType)) goods.sort(Comparator.comparingDouble(g -> -price(g)));
		else if ("3".equals(sortType))
			goods.sort(Comparator.comparingDouble(g -> price(g) / Math.max(0.01, g.getDoubleValue("marketPrice"))));
	}

	static int page(Map<String, String> req) {
		return Math.max(1, StartEndpoints.parseInt(val(req, "nowpage"), 1));
	}

	static <T> List<T> pageOf(List<T> all, int page) {
		int from = Math.min(all.size(), (page - 1) * PAGE);
		return all.subList(from, Math.min(all.size(), from + PAGE));
	}

	static boolean hasMore(List<?> all, int page) {
		return page * PAGE < all.size();
	}

	private static Object mallGoodsList(ShopState st, Map<String, String> req) {
		if (val(req, "cat_id") != null && ShopState.find(st.categories, "id", val(req, "cat_id")) == null)
			return ShopServer.fail("没有这个分类");
		List<JSONObject> goods = select(st, req, true);
		sort(goods, val(req, "sort_type"));
		int page = page(req);
		return goodsPage(st, pageOf(goods, page), goods.size(), hasMore(goods, page) ? page + 1 : 0);
	}

	/**
	 * Goods/goodsList: the goods of a special, a brand, a category or a search, filtered, sorted and paged. Answers
	 * both readers: the search (goods, specials, nextPage as text, totals) and the special / brand lists
	 * (SpecialGoodsResponce: the special's or brand's head fields and data).
	 */
	private static Object goodsList(ShopState st, Map<String, String> req) {
		String keyword = req.get("keyword"), specialId = val(req, "special_id"), brandId = val(req, "brand_id");
		if (keyword != null && val(req, "keyword") == null && specialId == null && brandId == null && val(req, "cat_id") == null)
			return ShopServer.fail("请输入搜索关键字");
		JSONObject special = specialId == null ? null : special(st, specialId);
		JSONObject brand = brandId == null ? null : ShopState.find(st.brands, "id", brandId);
		if (specialId != null && special == null) return ShopServer.fail("没有这个专场");
		if (brandId != null && brand == null) return ShopServer.fail("没有这个品牌");
		List<JSONObject> goods = select(st, req, true);
		sort(goods, val(req, "sort_type"));
		int page = page(req);
		JSONObject o = ShopServer.ok("");
		// two lists, not one shared: fastjson would write the second as a reference to the first
		o.put("goods", goodsItems(st, pageOf(goods, page)));
		o.put("data", goodsItems(st, pageOf(goods, page)));
		o.put("totals", goods.size());
		o.put("nowpage", page);
		o.put("nextPage", hasMore(goods, page) ? String.valueOf(page + 1) : "");
		o.put("specials", goods.isEmpty() && val(req, "keyword") != null ? matchingSpecials(st, val(req, "keyword")) : new JSONArray());
		o.put("currentTime", StartEndpoints.now());
		String userId = val(req, "user_id");
		if (special != null) {
			if (brand == null) brand = ShopState.find(st.brands, "id", special.get("brandId"));
			long left = StartEndpoints.secondsLeft(special);
			long close = special.getLongValue("endTime");
			o.put("specialId", special.getString("id"));
			o.put("title", special.getString("title"));
			o.put("topImg", StartEndpoints.img(special.getString("img")));
			o.put("salePoint", special.getString("discount") + "折起");
			o.put("tagline", StartEndpoints.leftText(Math.max(0, left)));
			o.put("saletype", left > 0 ? 1 : 0);
			o.put("openTime", close - special.getLongValue("hours") * 3600);
			o.put("closeTime", close);
			o.put("remind", userId != null && ShopState.of(st.saleReminders, userId).contains(special.getIntValue("id")) ? 1 : 0);
			o.put("shareTitle", special.getString("title"));
			o.put("shareContent", special.getString("discount") + "折起，" + StartEndpoints.leftText(Math.max(0, left)));
			o.put("coupons", coupons(st, special, userId));
		}
		if (brand != null) {
			o.put("brandId", brand.getString("id"));
			o.put("brandIcon", StartEndpoints.img(brand.getString("logo")));
			if (special == null) o.put("title", brand.getString("name"));
			o.put("likeNum", followers(st, brand.get("id")));
			o.put("maxNum", LIKE_GOAL);
			o.put("like", follows(st, userId, brand.get("id")));
			o.put("follow", follows(st, userId, brand.get("id")));
			// other goods of the brand that this list does not hold
			List<JSONObject> others = new ArrayList<>();
			for (JSONObject g : where(goods(st), "brandId", brand.get("id"))) if (!goods.contains(g)) others.add(g);
			o.put("recommends", goodsItems(st, others));
		}
		return o;
	}

	static JSONArray coupons(ShopState st, JSONObject special, String userId) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < st.coupons.size(); i++) {
			JSONObject c = st.coupons.getJSONObject(i);
			if (!String.valueOf(c.get("specialId")).equals(special.getString("id"))) continue;
			JSONObject o = new JSONObject();
			o.put("couponId", c.getString("id"));
			o.put("type", 1);
			o.put("price", c.getString("price"));
			o.put("explain", c.getString("name"));
			o.put("icon", StartEndpoints.img("img/coupon" + c.getString("id") + ".png"));
			o.put("pressIcon", StartEndpoints.img("img/coupon" + c.getString("id") + "_p.png"));
			o.put("receive", userId != null && ShopState.of(st.receivedCoupons, userId).contains(c.getIntValue("id")));
			out.add(o);
		}
		return out;
	}

	/** Running specials whose title holds the keyword (SearchSpecailData). */
	static JSONArray matchingSpecials(ShopState st, String keyword) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < st.specials.size(); i++) {
			JSONObject sp = st.specials.getJSONObject(i);
			long left = StartEndpoints.secondsLeft(sp);
			if (left <= 0 || !sp.getString("title").contains(keyword)) continue;
			out.add(specialItem(sp, left));
		}
		return out;
	}

	/** A special as the lists of specials show it (SearchSpecailData, ClassifyByCateResponce.SpecialItems). */
	static JSONObject specialItem(JSONObject sp, long left) {
		JSONObject o = new JSONObject();
		o.put("linkId", sp.getString("id"));
		o.put("title", sp.getString("title"));
		o.put("imgUrl", StartEndpoints.img(sp.getString("img")));
		o.put("cornerIcon", "");
		o.put("wh", "640:300");
		o.put("type", 1);
		o.put("saleType", "1"); // opens the special's goods list
		o.put("viewType", "1");
		o.put("flashDown", sp.getString("discount") + "折");
		o.put("salePoint", sp.getString("discount") + "折起");
		o.put("saleTime", StartEndpoints.leftText(left));
		return o;
	}

	// ---- filters

	/** All goods attribute names, sorted: attribute type ATTR + index. */
	static List<String> attrKeys(ShopState st) {
		Set<String> keys = new TreeSet<>();
		for (JSONObject g : goods(st)) if (g.getJSONObject("attrs") != null) keys.addAll(g.getJSONObject("attrs").keySet());
		return new ArrayList<>(keys);
	}

	/** All values of one attribute, sorted: value id = index + 1 (0 = all). */
	static List<String> attrValues(ShopState st, String key) {
		Set<String> values = new TreeSet<>();
		for (JSONObject g : goods(st)) {
			JSONObject attrs = g.getJSONObject("attrs");
			if (attrs != null && attrs.getString(key) != null) values.add(attrs.getString(key));
		}
		return new ArrayList<>(values);
	}

	static JSONObject attrType(String type, String name, boolean multiple, JSONArray attr) {
		JSONObject o = new JSONObject();
		o.put("type", type);
		o.put("name", name);
		o.put("isMultiple", multiple);
		o.put("isLinkage", false);
		o.put("attr", attr);
		return o;
	}

	static JSONObject attrName(String id, String name) {
		JSONObject o = new JSONObject();
		o.put("typeId", id);
		o.put("typeName", name);
		o.put("explain", "");
		return o;
	}

	static JSONArray withAll() {
		JSONArray a = new JSONArray();
		a.add(attrName("0", "全部"));
		return a;
	}

	/** Mall/MallTypeSelection: the filters that fit the goods of a category or a search (GoodsFilterBean). */
	private static Object typeSelection(ShopState st, Map<String, String> req) {
		JSONObject o = ShopServer.ok("");
		o.put("attributes", attributes(st, select(st, req, false), val(req, "cat_id") == null));
		return o;
	}

	/**
	 * The filters that fit the goods (AttributeTypeBean list), as Goods/goodsList and Mall/MallGoodsList apply them
	 * (attr_type / attr_type_id, '|' between types, ',' between chosen ids, "0" = all): 2 categories (when asked),
	 * 1 brands, ATTR + k the k-th goods attribute (value id = index + 1 among its sorted values), 3 price "lo-hi".
	 */
	static JSONArray attributes(ShopState st, List<JSONObject> goods, boolean withCats) {
		JSONArray attributes = new JSONArray();
		if (!goods.isEmpty()) {
			if (withCats) {
				JSONArray cats = withAll();
				for (int i = 0; i < st.categories.size(); i++) {
					JSONObject c = st.categories.getJSONObject(i);
					if (!where(goods, "catId", c.get("id")).isEmpty()) cats.add(attrName(c.getString("id"), c.getString("name")));
				}
				attributes.add(attrType(CAT, "分类", true, cats));
			}
			JSONArray brands = withAll();
			for (JSONObject b : brandsOf(st, goods)) brands.add(attrName(b.getString("id"), b.getString("name")));
			attributes.add(attrType(BRAND, "品牌", true, brands));
			List<String> keys = attrKeys(st);
			for (int k = 0; k < keys.size(); k++) {
				List<String> values = attrValues(st, keys.get(k));
				Set<String> present = new LinkedHashSet<>();
				for (JSONObject g : goods) {
					JSONObject attrs = g.getJSONObject("attrs");
					if (attrs != null && attrs.getString(keys.get(k)) != null) present.add(attrs.getString(keys.get(k)));
				}
				if (present.isEmpty()) continue;
				JSONArray names = withAll();
				for (String v : values) if (present.contains(v)) names.add(attrName(String.valueOf(values.indexOf(v) + 1), v));
				attributes.add(attrType(String.valueOf(ATTR + k), keys.get(k), true, names));
			}
			JSONArray prices = new JSONArray();
			for (int i = 0; i + 1 < PRICE_STEPS.length; i++) {
				int lo = PRICE_STEPS[i], hi = PRICE_STEPS[i + 1];
				boolean any = false;
				for (JSONObject g : goods) any |= price(g) >= lo && price(g) <= hi;
				if (any) prices.add(attrName(lo + "-" + hi, lo + "-" + hi + "元"));
			}
			attributes.add(attrType(PRICE, "价格", false, prices));
		}
		return attributes;
	}

	// ---- search words

	/** Mall/hotKeyword: the shop's hot words that find goods for the sex, the best selling first. */
	private static Object hotKeyword(ShopState st, Map<String, String> req) {
		List<JSONObject> goods = forSex(goods(st), val(req, "sex"));
		List<String> words = new ArrayList<>();
		for (int i = 0; i < st.keywords.size(); i++) {
			String w = st.keywords.getString(i);
			if (!matching(goods, w).isEmpty()) words.add(w);
		}
		words.sort(Comparator.comparing(w -> -sales(matching(goods, w))));
		return keywords(words, null);
	}

	static List<JSONObject> matching(List<JSONObject> goods, String word) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : goods) if (g.getString("name").toLowerCase().contains(word.toLowerCase())) out.add(g);
		return out;
	}

	/** Mall/GuessKeyword: hot words, goods names and brand names that hold the typed text, the text marked. */
	private static Object guessKeyword(ShopState st, Map<String, String> req) {
		String typed = val(req, "keyword");
		if (typed == null) return ShopServer.fail("请输入搜索关键字");
		List<JSONObject> goods = forSex(goods(st), val(req, "sex"));
		Set<String> words = new LinkedHashSet<>();
		for (int i = 0; i < st.keywords.size(); i++) words.add(st.keywords.getString(i));
		for (JSONObject b : brandsOf(st, goods)) words.add(b.getString("name"));
		for (JSONObject g : goods) words.add(g.getString("name"));
		List<String> found = new ArrayList<>();
		for (String w : words) if (w.toLowerCase().contains(typed.toLowerCase()) && !matching(goods, w).isEmpty()) found.add(w);
		return keywords(found.subList(0, Math.min(10, found.size())), typed);
	}

	static JSONObject keywords(List<String> words, String mark) {
		JSONArray out = new JSONArray();
		for (String w : words) {
			JSONObject k = new JSONObject();
			k.put("name", mark == null ? w : w.replace(mark, "<font color='#f9444b'>" + mark + "</font>"));
			out.add(k);
		}
		JSONObject o = ShopServer.ok("");
		o.put("keywords", out);
		return o;
	}

	/** Mall/GuessLike: goods of the categories the user looked at lately, else the best selling. */
	private static Object guessLike(ShopState st, Map<String, String> req) {
		String userId = val(req, "user_id");
		Set<String> cats = new LinkedHashSet<>();
		if (userId != null)
			for (Integer id : ShopState.of(st.history, userId)) {
				JSONObject g = st.goodsById(id);
				if (g != null) cats.add(g.getString("catId"));
			}
		List<JSONObject> goods = goods(st);
		goods.sort(Comparator.comparing((JSONObject g) -> !cats.contains(g.getString("catId"))).thenComparing(g -> -g.getIntValue("sales")));
		goods = goods.subList(0, Math.min(6, goods.size()));
		return goodsPage(st, goods, goods.size(), 0);
	}

	// ---- specials of a category (the older classify screen)

	private static Object specialListByCate(ShopState st, Map<String, String> req) {
		JSONObject cat = ShopState.find(st.categories, "id", val(req, "cat_id"));
		if (cat == null) return ShopServer.fail("没有这个分类");
		List<JSONObject> inCat = where(goods(st), "catId", cat.get("id"));
		List<JSONObject> specials = new ArrayList<>();
		for (int i = 0; i < st.specials.size(); i++) {
			JSONObject sp = st.specials.getJSONObject(i);
			if (StartEndpoints.secondsLeft(sp) > 0 && !where(inCat, "specialId", sp.get("id")).isEmpty()) specials.add(sp);
		}
		specials.sort(Comparator.comparingLong(StartEndpoints::secondsLeft));
		int page = page(req);
		JSONArray data = new JSONArray();
		for (JSONObject sp : pageOf(specials, page)) data.add(specialItem(sp, StartEndpoints.secondsLeft(sp)));
		JSONObject o = ShopServer.ok("");
		o.put("data", data);
		o.put("nowpage", page);
		o.put("totals", specials.size());
		o.put("nextPage", hasMore(specials, page) ? String.valueOf(page + 1) : "");
		return o;
	}

	private MallEndpoints() {
	}
}
