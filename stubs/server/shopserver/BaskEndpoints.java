/* The stand-in shop server's endpoints for the bask jobs: bask orders (晒单) of goods the user bought, their
 * lists, likes (once per user) and deletion; posting one (bask_order/commit, also behind R.string.single_url);
 * and starting a bargain (Goods/bargain), which cuts the price within the seed bargain's floor. */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class BaskEndpoints {
	static final int PAGE = 10;
	/** The coins a posted bask order earns. */
	static final int COIN = 5;

	static void register(ShopServer s) {
		s.on("bask_order", "goods", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			List<JSONObject> all = baskable(st, uid, req.get("goods_id"));
			List<JSONObject> page = page(all, req);
			JSONObject data = new JSONObject();
			data.put("totals", all.size());
			data.put("availableCount", all.size());
			data.put("goods", page);
			return withData(data);
		});
		s.on("bask_order", "lists", (st, req) -> {
			String uid = uid(st, req);
			String goodsId = req.get("goods_id");
			List<JSONObject> all = new ArrayList<>(), ofGoods = new ArrayList<>();
			for (JSONObject b : newestFirst(st)) {
				all.add(b);
				if (String.valueOf(b.get("goods_id")).equals(goodsId)) ofGoods.add(b);
			}
			boolean wantAll = !"1".equals(req.get("type"));
			JSONObject data = new JSONObject();
			data.put("totalsAll", all.size());
			data.put("totalsGoods", ofGoods.size());
			data.put("availableCount", uid == null ? 0 : baskable(st, uid, null).size());
			data.put(wantAll ? "all" : "goods", items(st, page(wantAll ? all : ofGoods, req), uid));
			return withData(data);
		});
		s.on("bask_order", "userList", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject b : newestFirst(st)) if (uid.equals(b.getString("user_id"))) mine.add(b);
			return listData(st, mine, req, uid);
		});
		s.on("bask_order", "userLikeList", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			List<JSONObject> liked = new ArrayList<>();
			for (JSONObject b : newestFirst(st)) if (likes(b).contains(uid)) liked.add(b);
			return listData(st, liked, req, uid);
		});
		s.on("bask_order", "like", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONObject b = bask(st, req.get("bo_id"));
			if (b == null) return ShopServer.fail("晒单不存在");
			if (likes(b).contains(uid)) return ShopServer.fail("您已经赞过了");
			likes(b).add(uid);
			return ShopServer.ok("点赞成功");
		});
		s.on("bask_order", "unlike", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONObject b = bask(st, req.get("bo_id"));
			if (b == null) return ShopServer.fail("晒单不存在");
			if (!likes(b).remove(uid)) return ShopServer.fail("您还没有赞过");
			return ShopServer.ok("已取消");
		});
		s.on("bask_order", "delete", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONObject b = bask(st, req.get("bo_id"));
			if (b == null) return ShopServer.fail("晒单不存在");
			if (!uid.equals(b.getString("user_id"))) return ShopServer.fail("只能删除自己的晒单");
			st.baskOrders.remove(b);
			return ShopServer.ok("删除成功");
		});
		// both posting forms: image1..n (base64) with score and order_no (R.string.single_url), or uploadfile (multipart)
		s.on("bask_order", "commit", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONArray photos = new JSONArray();
			for (int i = 1; req.containsKey("image" + i); i++) {
				if (!req.get("image" + i).isEmpty()) photos.add(photo(st));
			}
			if (req.containsKey("uploadfile") && !"0".equals(req.get("uploadfile"))) photos.add(photo(st));
			if (photos.isEmpty()) return ShopServer.fail("请上传晒单图片");
			String comment = req.get("comment") == null ? "" : req.get("comment").trim();
			if (comment.length() > 140) return ShopServer.fail("晒单内容不能超过140字");
			String goodsId = req.get("goods_id"), specId = req.get("spec_id"), orderNo = req.get("order_no");
			JSONObject bought = null;
			for (JSONObject g : baskable(st, uid, null)) {
				if (g.getString("goodsId").equals(goodsId) && (specId == null || specId.isEmpty() || specId.equals(g.getString("specId")))
						&& (orderNo == null || orderNo.isEmpty() || orderNo.equals(g.getString("orderNo")))) {
					bought = g;
					break;
				}
			}
			if (bought == null) return ShopServer.fail("只能晒您买过且未晒过的商品");
			int score = 100;
			try {
				if (req.get("score") != null) score = (int) Math.round(Double.parseDouble(req.get("score")));
			} catch (NumberFormatException ignored) {
			}
			JSONObject b = new JSONObject();
			b.put("bo_id", st.newId());
			b.put("user_id", uid);
			b.put("goods_id", Integer.valueOf(goodsId));
			b.put("spec_id", bought.getString("specId"));
			b.put("order_no", bought.getString("orderNo"));
			b.put("comment", comment);
			b.put("score", Math.max(20, Math.min(100, score)));
			b.put("photos", photos);
			b.put("likes", new JSONArray());
			b.put("add_time", System.currentTimeMillis() / 1000);
			st.baskOrders.add(b);
			JSONObject data = new JSONObject();
			data.put("coin", String.valueOf(COIN));
			data.put("boId", b.getString("bo_id"));
			JSONObject ok = withData(data);
			ok.put("message", "晒单成功");
			return ok;
		});
		s.on("Goods", "bargain", (st, req) -> bargain(st, req));
	}

	/**
	 * Starts the user's bargain on a goods item (or answers the one running): the user's own cut lowers the
	 * price by the seed bargain's 'cut', never below its floorPrice. Kept in ShopState.userBargains in the
	 * shape the bargain lists read ({goods_id, spec_id, num, helpers: [user ids], add_time}).
	 */
	private static Object bargain(ShopState st, Map<String, String> req) {
		String uid = uid(st, req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject terms = ShopState.find(st.bargains, "goodsId", req.get("goods_id"));
		if (terms == null) return ShopServer.fail("该商品不能砍价");
		JSONObject g = st.goodsById(terms.get("goodsId"));
		String specId = empty(req.get("spec_id")) || "0".equals(req.get("spec_id")) ? terms.getString("specId") : req.get("spec_id");
		JSONObject spec = null;
		for (Object o : g.getJSONArray("specs")) if (String.valueOf(((JSONObject) o).get("id")).equals(specId)) spec = (JSONObject) o;
		if (spec == null) return ShopServer.fail("没有这个规格");
		if (spec.getIntValue("stock") <= 0) return ShopServer.fail("该规格已售完");
		JSONObject mine = null;
		for (JSONObject b : ShopState.of(st.userBargains, uid)) {
			JSONObject bean = StartEndpoints.bargainBean(st, b);
			if (String.valueOf(b.get("goods_id")).equals(terms.getString("goodsId")) && bean != null
					&& bean.getLongValue("bargainPayTime") > 0) mine = b;
		}
		if (mine == null) {
			mine = new JSONObject();
			mine.put("goods_id", terms.getIntValue("goodsId"));
			mine.put("spec_id", Integer.valueOf(specId));
			mine.put("num", Math.max(1, parseInt(req.get("num"))));
			JSONArray helpers = new JSONArray();
			helpers.add(uid);
			mine.put("helpers", helpers);
			mine.put("add_time", System.currentTimeMillis() / 1000);
			ShopState.of(st.userBargains, uid).add(mine);
		}
		JSONObject bean = StartEndpoints.bargainBean(st, mine);
		JSONObject ok = ShopServer.ok("砍价成功");
		ok.put("bargainUrl", bean.getString("bargainUrl"));
		ok.put("cBargainText", "已砍{0}刀，当前价¥{1}");
		ok.put("cBargainNum", String.valueOf(mine.getJSONArray("helpers").size()));
		ok.put("cBargainPrice", bean.getString("price"));
		return ok;
	}

	/** The user's bought goods not yet basked (orders paid, shipped or received), the given goods first. */
	static List<JSONObject> baskable(ShopState st, String uid, String firstGoodsId) {
		List<JSONObject> out = new ArrayList<>();
		List<JSONObject> orders = new ArrayList<>(st.orders);
		orders.sort((a, b) -> Long.compare(b.getLongValue("add_time"), a.getLongValue("add_time")));
		for (JSONObject o : orders) {
			int state = o.getIntValue("state");
			if (!uid.equals(o.getString("user_id")) || state < 1 || state > 3) continue;
			JSONArray goods = o.getJSONArray("goods");
			if (goods == null) continue;
			for (Object x : goods) {
				JSONObject line = (JSONObject) x;
				if (basked(st, uid, o.getString("order_no"), line.get("goods_id"))) continue;
				JSONObject g = st.goodsById(line.get("goods_id"));
				JSONObject item = new JSONObject();
				item.put("goodsId", line.getIntValue("goods_id"));
				item.put("specId", String.valueOf(line.get("spec_id")));
				item.put("goodsName", line.getString("name") != null ? line.getString("name") : g == null ? "" : g.getString("name"));
				item.put("pic", img("img/g" + line.get("goods_id") + ".png"));
				item.put("price", money(line.getDoubleValue("price")));
				item.put("cutPrice", "");
				item.put("shopPrice", g == null ? "" : money(g.getDoubleValue("marketPrice")));
				item.put("color", nz(line.getString("color")));
				item.put("skusize", nz(line.getString("size")));
				item.put("orderTime", o.getLongValue("add_time"));
				item.put("orderNo", o.getString("order_no"));
				if (String.valueOf(line.get("goods_id")).equals(firstGoodsId)) out.add(0, item);
				else out.add(item);
			}
		}
		return out;
	}

	private static boolean basked(ShopState st, String uid, String orderNo, Object goodsId) {
		for (JSONObject b : st.baskOrders) {
			if (uid.equals(b.getString("user_id")) && String.valueOf(b.get("goods_id")).equals(String.valueOf(goodsId))
					&& (b.get("order_no") == null || String.valueOf(b.get("order_no")).equals(orderNo))) return true;
		}
		return false;
	}

	private static JSONObject listData(ShopState st, List<JSONObject> list, Map<String, String> req, String uid) {
		JSONObject data = new JSONObject();
		data.put("totals", list.size());
		data.put("list", items(st, page(list, req), uid));
		return withData(data);
	}

	/** Bask orders as the lists show them (ParseJsonData.parseDataShowOrderItem). */
	private static JSONArray items(ShopState st, List<JSONObject> baskOrders, String uid) {
		JSONArray out = new JSONArray();
		long now = System.currentTimeMillis() / 1000;
		for (JSONObject b : baskOrders) {
			JSONObject g = st.goodsById(b.get("goods_id"));
			JSONObject spec = null;
			if (g != null) for (Object o : g.getJSONArray("specs"))
				if (String.valueOf(((JSONObject) o).get("id")).equals(String.valueOf(b.get("spec_id")))) spec = (JSONObject) o;
			JSONObject user = st.user(b.getString("user_id"));
			String userName = user == null ? "闪电用户" : user.getString("name");
			JSONObject item = new JSONObject();
			item.put("boId", b.getString("bo_id"));
			item.put("goodsId", String.valueOf(b.get("goods_id")));
			item.put("specId", String.valueOf(b.get("spec_id")));
			item.put("name", g == null ? "" : g.getString("name"));
			item.put("shopPrice", g == null ? 0 : g.getDoubleValue("marketPrice"));
			item.put("crazyPrice", g == null ? 0 : g.getDoubleValue("price"));
			item.put("comment", nz(b.getString("comment")));
			item.put("userName", userName);
			item.put("like", likes(b).size());
			item.put("praise", uid != null && likes(b).contains(uid) ? 1 : 0);
			item.put("score", b.containsKey("score") ? b.getIntValue("score") : 100);
			long added = b.getLongValue("add_time");
			item.put("diffTime", (int) Math.max(0, now - added));
			item.put("baskTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(added * 1000)));
			item.put("color", spec == null ? "" : spec.getString("color"));
			item.put("skusize", spec == null ? "" : spec.getString("size"));
			item.put("statusText", g == null ? "已下架" : stock(g) > 0 ? "热卖" : "已售完");
			JSONArray photos = new JSONArray();
			JSONArray stored = b.getJSONArray("photos");
			if (stored != null) for (Object p : stored) {
				String path = p instanceof JSONObject ? ((JSONObject) p).getString("pic") : String.valueOf(p);
				JSONObject photo = new JSONObject();
				String pic = path.startsWith("http") ? path : img(path);
				photo.put("pic", pic);
				photo.put("thumb183", pic);
				photo.put("thumb123", pic);
				photo.put("thumb81", pic);
				photos.add(photo);
			}
			item.put("photo", photos);
			out.add(item);
		}
		return out;
	}

	private static int stock(JSONObject g) {
		int n = 0;
		for (Object o : g.getJSONArray("specs")) n += ((JSONObject) o).getIntValue("stock");
		return n;
	}

	private static List<JSONObject> newestFirst(ShopState st) {
		List<JSONObject> list = new ArrayList<>(st.baskOrders);
		list.sort((a, b) -> {
			int c = Long.compare(b.getLongValue("add_time"), a.getLongValue("add_time"));
			return c != 0 ? c : Long.compare(parseInt(b.getString("bo_id")), parseInt(a.getString("bo_id")));
		});
		return list;
	}

	private static List<JSONObject> page(List<JSONObject> all, Map<String, String> req) {
		int from = Math.max(0, parseInt(req.get("index")));
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
	}

	static JSONArray likes(JSONObject b) {
		JSONArray likes = b.getJSONArray("likes");
		if (likes == null) {
			likes = new JSONArray();
			b.put("likes", likes);
		}
		return likes;
	}

	private static JSONObject bask(ShopState st, String boId) {
		for (JSONObject b : st.baskOrders) if (String.valueOf(b.get("bo_id")).equals(boId)) return b;
		return null;
	}

	private static String photo(ShopState st) {
		return "upload/bask" + st.newId() + ".jpg";
	}

	private static JSONObject withData(JSONObject data) {
		JSONObject ok = ShopServer.ok("");
		ok.put("data", data);
		return ok;
	}

	/** The logged-in user of the request: a known user id, else null. */
	private static String uid(ShopState st, Map<String, String> req) {
		String uid = req.get("user_id");
		return empty(uid) || st.user(uid) == null ? null : uid;
	}

	private static String img(String path) {
		return System.getProperty("shanjiang.host", "http://127.0.0.1:8080/") + path;
	}

	private static String money(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty() || "null".equals(s);
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private BaskEndpoints() {
	}
}
