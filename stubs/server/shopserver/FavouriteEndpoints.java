/* The stand-in shop server's endpoints for the favourite jobs: what the user did elsewhere, shown back -
 * the goods they favourited (ShopState.favourites), the brands they follow or liked (ShopState.followedBrands,
 * both kept by brand/add and brand/cancel) and the goods they viewed (ShopState.history, newest first) -
 * with deleting and clearing, the brands gathering likes (聚赞) and the A-Z brand wall. */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class FavouriteEndpoints {
	/** Likes a brand needs before its sale opens. */
	static final int LIKE_TARGET = 50;
	static final int PAGE = 20;

	static void register(ShopServer s) {
		s.on("Favorites", "favlist", (st, req) -> {
			String uid = AddressEndpoints.uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			List<JSONObject> items = new ArrayList<>();
			for (Integer id : ShopState.of(st.favourites, uid)) {
				JSONObject g = st.goodsById(id);
				if (g != null) items.add(favouriteItem(st, g));
			}
			// grouped by how long their sale still runs (ending soonest first); ended sales last
			items.sort(Comparator.comparingLong(o -> o.getLongValue("left") > 0 ? o.getLongValue("left") : Long.MAX_VALUE));
			for (JSONObject o : items) o.remove("left");
			JSONObject o = ShopServer.ok("");
			o.put("data", items);
			o.put("nextPage", "");
			return o;
		});
		s.on("Favorites", "del", (st, req) -> {
			String uid = AddressEndpoints.uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			String goodsId = AddressEndpoints.trim(req.get("goods_id"));
			if (goodsId.isEmpty()) return ShopServer.fail("请选择要删除的收藏");
			List<Integer> favs = ShopState.of(st.favourites, uid);
			if (!favs.remove(Integer.valueOf(StartEndpoints.parseInt(goodsId, -1))))
				return ShopServer.fail("该商品不在收藏中");
			return ShopServer.ok("已删除收藏");
		});
		s.on("Favorites", "favBrands", (st, req) -> {
			String uid = AddressEndpoints.uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONArray brands = new JSONArray(), specials = new JSONArray();
			for (Integer id : ShopState.of(st.followedBrands, uid)) {
				JSONObject b = ShopState.find(st.brands, "id", id);
				if (b == null) continue;
				JSONObject sp = runningSpecial(st, id);
				JSONObject o = new JSONObject();
				o.put("brandId", b.getString("id"));
				o.put("brandName", b.getString("name"));
				o.put("imgUrl", StartEndpoints.img(b.getString("logo")));
				o.put("down", sp != null);
				brands.add(o);
				if (sp != null) specials.add(specialItem(st, sp, b));
			}
			JSONObject sale = new JSONObject();
			sale.put("icon", "");
			sale.put("title", "关注的品牌正在特卖");
			sale.put("specials", specials);
			JSONObject o = ShopServer.ok("");
			o.put("brands", brands);
			o.put("saleSpecial", sale);
			o.put("preheatSpecial", new JSONArray()); // the seed has no coming sales
			return o;
		});
		s.on("Goods", "historyTrail", (st, req) -> {
			String uid = AddressEndpoints.uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONArray goods = new JSONArray();
			for (Integer id : ShopState.of(st.history, uid)) {
				JSONObject g = st.goodsById(id);
				if (g == null) continue;
				JSONObject o = new JSONObject();
				o.put("goodsId", g.getString("id"));
				o.put("goodsName", g.getString("name"));
				o.put("imgUrl", goodsImg(g));
				o.put("crazyPrice", StartEndpoints.money(g.getDoubleValue("price")));
				goods.add(o);
			}
			JSONObject o = ShopServer.ok("");
			o.put("goods", goods);
			return o;
		});
		s.on("Goods", "clearHistory", (st, req) -> {
			String uid = AddressEndpoints.uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			List<Integer> history = ShopState.of(st.history, uid);
			if (history.isEmpty()) return ShopServer.fail("没有可清除的浏览记录");
			history.clear();
			JSONObject o = ShopServer.ok("浏览记录已清空");
			o.put("goods", new JSONArray());
			return o;
		});
		s.on("Brand", "likeBrandlist", (st, req) -> likeBrandList(st, req));
		s.on("Brand", "myLikeBrand", (st, req) -> {
			String uid = AddressEndpoints.uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONArray brands = new JSONArray();
			for (Integer id : ShopState.of(st.followedBrands, uid)) {
				JSONObject b = ShopState.find(st.brands, "id", id);
				if (b != null) brands.add(likeItem(st, b, uid));
			}
			JSONObject o = ShopServer.ok("");
			o.put("brands", brands);
			o.put("nextPage", "");
			o.put("title", "");
			return o;
		});
		s.on("Goods", "allBrand", (st, req) -> {
			JSONArray data = new JSONArray();
			for (int i = 0; i < st.brands.size(); i++) {
				JSONObject b = st.brands.getJSONObject(i);
				JSONObject o = new JSONObject();
				o.put("brandId", b.getString("id"));
				o.put("brandName", b.getString("name"));
				o.put("brandIcon", StartEndpoints.img(b.getString("logo")));
				data.add(o);
			}
			JSONObject o = ShopServer.ok("");
			o.put("data", data);
			return o;
		});
	}

	static String goodsImg(JSONObject g) {
		return StartEndpoints.img("img/g" + g.getString("id") + ".png");
	}

	/** The brand's special that is on sale now, or null. */
	static JSONObject runningSpecial(ShopState st, Object brandId) {
		for (int i = 0; i < st.specials.size(); i++) {
			JSONObject sp = st.specials.getJSONObject(i);
			if (String.valueOf(sp.get("brandId")).equals(String.valueOf(brandId)) && StartEndpoints.secondsLeft(sp) > 0)
				return sp;
		}
		return null;
	}

	static JSONObject favouriteItem(ShopState st, JSONObject g) {
		JSONObject sp = ShopState.find(st.specials, "id", g.get("specialId"));
		long left = sp == null ? 0 : StartEndpoints.secondsLeft(sp);
		List<String> colors = new ArrayList<>(), sizes = new ArrayList<>();
		JSONArray specs = g.getJSONArray("specs");
		for (int i = 0; specs != null && i < specs.size(); i++) {
			JSONObject spec = specs.getJSONObject(i);
			if (spec.getIntValue("stock") <= 0) continue;
			if (!colors.contains(spec.getString("color"))) colors.add(spec.getString("color"));
			if (!sizes.contains(spec.getString("size"))) sizes.add(spec.getString("size"));
		}
		boolean onSale = left > 0 && !colors.isEmpty();
		JSONObject o = new JSONObject();
		o.put("collectId", g.getString("id"));
		o.put("goodsId", g.getString("id"));
		o.put("name", g.getString("name"));
		o.put("imgUrl", goodsImg(g));
		o.put("crazyPrice", StartEndpoints.money(g.getDoubleValue("price")));
		o.put("color", String.join("/", colors));
		o.put("skuSize", String.join("/", sizes));
		o.put("saleTime", left > 0 ? StartEndpoints.leftText(left) : "已结束");
		o.put("status", onSale ? "1" : "0");
		o.put("statusText", onSale ? "特卖中" : left > 0 ? "卖光了" : "已下架");
		o.put("left", left);
		return o;
	}

	static JSONObject specialItem(ShopState st, JSONObject sp, JSONObject brand) {
		int count = 0;
		for (int i = 0; i < st.goods.size(); i++)
			if (String.valueOf(st.goods.getJSONObject(i).get("specialId")).equals(sp.getString("id"))) count++;
		JSONObject o = new JSONObject();
		o.put("specialId", sp.getString("id"));
		o.put("brandId", sp.getString("brandId"));
		o.put("title", sp.getString("title"));
		o.put("imgUrl", StartEndpoints.img(sp.getString("img")));
		o.put("cornerIcon", "");
		o.put("flashDown", sp.getString("discount") + "折");
		o.put("saleTime", StartEndpoints.leftText(StartEndpoints.secondsLeft(sp)));
		o.put("salePoint", brand.getString("name") + " " + count + "件");
		o.put("wh", "640:300");
		return o;
	}

	/** How many users like (follow) the brand. */
	static int likes(ShopState st, Object brandId) {
		int n = 0;
		for (List<Integer> ids : st.followedBrands.values())
			if (ids.contains(Integer.valueOf(String.valueOf(brandId)))) n++;
		return n;
	}

	static JSONObject likeItem(ShopState st, JSONObject b, String uid) {
		JSONObject sp = runningSpecial(st, b.get("id"));
		JSONObject o = new JSONObject();
		o.put("brandId", b.getString("id"));
		o.put("brandName", b.getString("name"));
		o.put("brandIcon", StartEndpoints.img(b.getString("logo")));
		o.put("likeNum", likes(st, b.get("id")));
		o.put("max", LIKE_TARGET);
		o.put("isDown", sp == null ? 0 : 1);
		o.put("specialId", sp == null ? "" : sp.getString("id"));
		o.put("isLike", uid != null && ShopState.of(st.followedBrands, uid).contains(b.getInteger("id")));
		return o;
	}

	/** sort_type 0 as listed, 1 newest first, 2 most liked first; flash_down=1 turns the order round;
	 *  likeBrand=1 keeps the brands still gathering likes (not on sale yet). */
	static Object likeBrandList(ShopState st, Map<String, String> req) {
		String uid = AddressEndpoints.uid(st, req);
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < st.brands.size(); i++) {
			JSONObject item = likeItem(st, st.brands.getJSONObject(i), uid);
			if ("1".equals(req.get("likeBrand")) && item.getIntValue("isDown") == 1) continue;
			list.add(item);
		}
		int sort = StartEndpoints.parseInt(req.get("sort_type"), 0);
		if (sort == 1) list.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("brandId")).reversed());
		else if (sort == 2) list.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("likeNum")).reversed());
		if ("1".equals(req.get("flash_down"))) java.util.Collections.reverse(list);
		int page = Math.max(1, StartEndpoints.parseInt(req.get("nowpage"), 1));
		JSONArray brands = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) brands.add(list.get(i));
		JSONObject o = ShopServer.ok("");
		o.put("brands", brands);
		o.put("nextPage", page * PAGE < list.size() ? String.valueOf(page + 1) : "");
		o.put("title", "");
		return o;
	}

	private FavouriteEndpoints() {
	}
}
