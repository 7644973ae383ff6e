/* The stand-in shop server's endpoints for the start jobs: start data, server time, payments, the home
 * specials list, the bargain strip, the daily share check-in, the user's type and preferences. */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StartEndpoints {
	/** Home list page size. */
	static final int PAGE = 10;
	/** Shares a daily check-in gives, and what one share is worth (yuan). */
	static final int FLASH_STOCK = 10;
	static final double SHARE_PRICE = 0.1;
	/** A bargain runs this long from its start, and may be paid this long after it. */
	static final long BARGAIN_SECONDS = 24 * 3600, PAY_SECONDS = 48 * 3600;

	static void register(ShopServer s) {
		s.on("Other", "start", (st, req) -> start(st, req));
		s.on("Other", "time", (st, req) -> {
			JSONObject o = new JSONObject();
			o.put("result", now());
			return o;
		});
		s.on("Other", "payment", (st, req) -> {
			JSONObject o = ShopServer.ok("");
			o.put("data", st.payments);
			o.put("proxy", st.payments.isEmpty() ? "0" : "1");
			return o;
		});
		s.on("Other", "spread", (st, req) -> empty(req.get("device_id")) ? ShopServer.fail("缺少设备标识")
				: ShopServer.ok("激活已记录"));
		s.on("Users", "getUserInfo", (st, req) -> {
			JSONObject pref = preference(st, req.get("user_id"), req.get("imei"));
			JSONObject o = ShopServer.ok("");
			o.put("sex", pref == null ? "0" : pref.getString("sex"));
			o.put("cats", cats(st, pref));
			return o;
		});
		s.on("Users", "setUserInfo", (st, req) -> setUserInfo(st, req));
		s.on("User", "getUserType", (st, req) -> {
			JSONObject user = st.user(req.get("user_id"));
			if (user == null) return ShopServer.fail("请先登录");
			JSONObject o = ShopServer.ok("");
			o.put("userType", user.getIntValue("userType"));
			return o;
		});
		s.on("Goods", "specialList", (st, req) -> specialList(st, req));
		s.on("Goods", "bargainList", (st, req) -> bargainList(st, req));
		s.on("Stock", "getShares", (st, req) -> getShares(st, req));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** Absolute address of a picture the server serves. */
	static String img(String path) {
		String host = System.getProperty("shanjiang.host", "http://127.0.0.1:8080/");
		return path == null ? "" : path.startsWith("http") ? path : host + path;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	// ---- start data and preferences

	private static Object start(ShopState st, Map<String, String> req) {
		JSONObject pref = preference(st, req.get("user_id"), null);
		JSONObject o = ShopServer.ok("");
		o.put("startImage", "");
		o.put("customerPhone", "400-800-8888");
		o.put("customerEmail", "service@shanjiang.example");
		o.put("settledEmail", "settle@shanjiang.example");
		o.put("about", img("about.html"));
		o.put("takeStockUrl", img("wap/takeStock.html"));
		o.put("flashStockUrl", img("wap/flashStock.html"));
		o.put("sex", pref == null ? "0" : pref.getString("sex"));
		o.put("collect", pref != null);
		o.put("hideSearch", false);
		o.put("cats", cats(st, pref));
		return o;
	}

	/** The preference kept for the user (when logged in) or else for the device. */
	private static JSONObject preference(ShopState st, String userId, String imei) {
		JSONObject p = empty(userId) ? null : st.preferences.get("user:" + userId);
		if (p == null && !empty(imei)) p = st.preferences.get("imei:" + imei);
		return p;
	}

	/** All categories, those the preference names marked selected. */
	private static JSONArray cats(ShopState st, JSONObject pref) {
		List<String> chosen = pref == null ? new ArrayList<>() : Arrays.asList(pref.getString("cats").split(","));
		JSONArray out = new JSONArray();
		for (int i = 0; i < st.categories.size(); i++) {
			JSONObject c = st.categories.getJSONObject(i);
			JSONObject o = new JSONObject();
			o.put("catId", c.getString("id"));
			o.put("catName", c.getString("name"));
			o.put("catIcon", img("img/cat" + c.getString("id") + ".png"));
			o.put("catPressIcon", img("img/cat" + c.getString("id") + "_p.png"));
			o.put("selected", chosen.contains(c.getString("id")));
			out.add(o);
		}
		return out;
	}

	private static Object setUserInfo(ShopState st, Map<String, String> req) {
		String imei = req.get("imei"), userId = req.get("user_id"), sex = req.get("sex");
		String cats = req.get("cats") == null ? "" : req.get("cats");
		if (empty(imei) && st.user(userId) == null) return ShopServer.fail("缺少设备标识");
		if (!Arrays.asList("0", "1", "2").contains(sex)) return ShopServer.fail("请选择性别");
		for (String c : cats.split(","))
			if (!c.isEmpty() && ShopState.find(st.categories, "id", c) == null) return ShopServer.fail("没有这个品类：" + c);
		JSONObject p = new JSONObject();
		p.put("sex", sex);
		p.put("cats", cats);
		if (!empty(imei)) st.preferences.put("imei:" + imei, p);
		if (st.user(userId) != null) st.preferences.put("user:" + userId, p);
		return ShopServer.ok("设置已保存");
	}

	// ---- home specials list

	/** Seconds the special still runs: it ends 'hours' after the server first listed it. */
	static long secondsLeft(JSONObject special) {
		if (!special.containsKey("endTime")) special.put("endTime", now() + special.getLongValue("hours") * 3600);
		return special.getLongValue("endTime") - now();
	}

	static String leftText(long s) {
		long d = s / 86400, h = s % 86400 / 3600, m = s % 3600 / 60;
		return "剩" + (d > 0 ? d + "天" + (h > 0 ? h + "小时" : "") : h > 0 ? h + "小时" : m + "分");
	}

	private static Object specialList(ShopState st, Map<String, String> req) {
		int page = Math.max(1, parseInt(req.get("nowpage"), 1));
		List<JSONObject> running = new ArrayList<>();
		for (int i = 0; i < st.specials.size(); i++) {
			JSONObject sp = st.specials.getJSONObject(i);
			if (secondsLeft(sp) > 0) running.add(sp);
		}
		running.sort((a, b) -> Long.compare(secondsLeft(a), secondsLeft(b))); // ending soonest first
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(running.size(), page * PAGE); i++) data.add(specialItem(st, running.get(i)));
		JSONObject o = ShopServer.ok("");
		o.put("data", data);
		o.put("totals", running.size());
		o.put("nextPage", page * PAGE < running.size() ? String.valueOf(page + 1) : "");
		o.put("style", 1);
		JSONObject user = st.user(req.get("user_id"));
		if (user != null) o.put("wealth", wealth(user));
		return o;
	}

	private static JSONObject specialItem(ShopState st, JSONObject sp) {
		JSONObject brand = ShopState.find(st.brands, "id", sp.get("brandId"));
		String brandName = brand == null ? "" : brand.getString("name");
		JSONArray goods = new JSONArray();
		for (int i = 0; i < st.goods.size(); i++) {
			JSONObject g = st.goods.getJSONObject(i);
			if (!String.valueOf(g.get("specialId")).equals(sp.getString("id"))) continue;
			JSONObject item = new JSONObject();
			item.put("goodsId", g.getString("id"));
			item.put("imgUrl", img("img/g" + g.getString("id") + ".png"));
			item.put("img320url", img("img/g" + g.getString("id") + ".png"));
			item.put("img640url", img("img/g" + g.getString("id") + ".png"));
			item.put("crazyPrice", money(g.getDoubleValue("price")));
			item.put("flashPrice", money(g.getDoubleValue("marketPrice")));
			goods.add(item);
		}
		long left = secondsLeft(sp);
		JSONObject o = new JSONObject();
		o.put("type", 1); // 1 = a special sale: opens the special's goods list
		o.put("viewType", "1");
		o.put("specialId", sp.getString("id"));
		o.put("linkId", sp.getString("id"));
		o.put("title", sp.getString("title"));
		o.put("brandId", sp.get("brandId"));
		o.put("brandName", brandName);
		o.put("goodsCount", goods.size());
		o.put("salePoint", brandName + " " + goods.size() + "件");
		o.put("flashDown", sp.getString("discount") + "折");
		o.put("saleTime", leftText(left));
		o.put("leftTime", left);
		o.put("wh", "640:300");
		o.put("imgUrl", img(sp.getString("img")));
		o.put("shareTitle", sp.getString("title"));
		o.put("shareContent", brandName + sp.getString("discount") + "折起，" + leftText(left));
		o.put("goods", goods);
		return o;
	}

	static int parseInt(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	// ---- shares (daily check-in)

	/** The user's shares and what they are worth; kept on the user record as "stock" and "signDate". */
	static JSONObject wealth(JSONObject user) {
		int stock = user.getIntValue("stock");
		JSONObject w = new JSONObject();
		w.put("sharePrice", money(SHARE_PRICE));
		w.put("myStock", String.valueOf(stock));
		w.put("myWealth", money(stock * SHARE_PRICE));
		return w;
	}

	private static Object getShares(ShopState st, Map<String, String> req) {
		JSONObject user = st.user(req.get("user_id"));
		if (user == null) return ShopServer.fail("请先登录");
		String today = today();
		JSONObject o;
		if (today.equals(user.getString("signDate"))) {
			o = ShopServer.fail("今天已经领过了，明天再来");
			o.put("flashStock", "0");
		} else {
			user.put("stock", user.getIntValue("stock") + FLASH_STOCK);
			user.put("signDate", today);
			o = ShopServer.ok("领取成功，获得" + FLASH_STOCK + "股");
			o.put("flashStock", "+" + FLASH_STOCK);
		}
		o.put("signDate", today);
		o.put("myStock", wealth(user).getString("myStock"));
		o.put("myWealth", wealth(user).getString("myWealth"));
		return o;
	}

	// ---- bargains

	/**
	 * The user's bargains (ShopState.userBargains: {goods_id, spec_id, num, helpers: [user ids], add_time}) on the
	 * seed's bargain terms ({goodsId, specId, floorPrice, cut}): each helper cuts 'cut' off the price down to the
	 * floor. bargain_status 1 = still bargaining, 2 = finished (reached the floor or time up); none = all that may
	 * still be paid (the home strip).
	 */
	private static Object bargainList(ShopState st, Map<String, String> req) {
		if (st.user(req.get("user_id")) == null) return ShopServer.fail("请先登录");
		String want = req.get("bargain_status");
		JSONArray out = new JSONArray();
		for (JSONObject b : ShopState.of(st.userBargains, req.get("user_id"))) {
			JSONObject bean = bargainBean(st, b);
			if (bean == null || bean.getLongValue("bargainPayTime") <= 0) continue;
			String status = bean.getString("status");
			if ("1".equals(want) && !"0".equals(status)) continue;
			if ("2".equals(want) && "0".equals(status)) continue;
			out.add(bean);
		}
		JSONObject o = ShopServer.ok("");
		o.put("goods", out);
		return o;
	}

	static JSONObject bargainBean(ShopState st, JSONObject b) {
		Object goodsId = b.containsKey("goods_id") ? b.get("goods_id") : b.get("goodsId");
		JSONObject terms = ShopState.find(st.bargains, "goodsId", goodsId);
		JSONObject g = st.goodsById(goodsId);
		if (terms == null || g == null) return null;
		Object helpersField = b.get("helpers");
		int helpers = helpersField instanceof List ? ((List<?>) helpersField).size() : b.getIntValue("helpers");
		double price = g.getDoubleValue("price"), floor = terms.getDoubleValue("floorPrice"), cut = terms.getDoubleValue("cut");
		int need = cut <= 0 ? 0 : (int) Math.ceil((price - floor) / cut);
		long start = b.getLongValue("add_time");
		long bargainLeft = Math.max(0, start + BARGAIN_SECONDS - now()), payLeft = Math.max(0, start + PAY_SECONDS - now());
		String status = helpers >= need ? "1" : bargainLeft > 0 ? "0" : "2";
		Object specId = b.containsKey("spec_id") ? b.get("spec_id") : terms.get("specId");
		JSONObject o = new JSONObject();
		o.put("goodsId", String.valueOf(goodsId));
		o.put("specId", specId);
		o.put("num", Math.max(1, b.getIntValue("num")));
		o.put("goodsName", g.getString("name"));
		o.put("imageUrl", img("img/g" + goodsId + ".png"));
		o.put("price", money(Math.max(floor, price - helpers * cut)));
		o.put("status", status);
		o.put("bargainInfo", "已有" + helpers + "人帮砍(" + helpers + "/" + need + ")");
		o.put("bargainTime", "0".equals(status) ? bargainLeft : 0);
		o.put("bargainPayTime", payLeft);
		o.put("bargainUrl", img("wap/bargain/" + goodsId + ".html")); // the app appends ?user_id=
		JSONObject share = new JSONObject(); // 找人砍价 (BargainShareBean)
		share.put("shareData", OrderEndpoints.shareData());
		share.put("shareTitle", "帮我砍价：" + g.getString("name"));
		share.put("shareContent", "还差" + Math.max(0, need - helpers) + "人，帮我把" + g.getString("name") + "砍到¥" + money(floor));
		share.put("imgUrl", o.getString("imageUrl"));
		share.put("activityUrl", o.getString("bargainUrl"));
		o.put("share", share);
		return o;
	}

	private StartEndpoints() {
	}
}
