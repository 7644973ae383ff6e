/* The stand-in shop server's endpoints for the address jobs: each user's delivery addresses (at most ten,
 * one default at a time, ids given by the server), checked as a shop would check them, with the region
 * names taken from the region table the app itself ships (src/main/assets/cbd_china_region.sql). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AddressEndpoints {
	/** Most addresses a user may keep (the app says the same: R.string.max_address). */
	static final int MAX_ADDRESSES = 10;
	static final int PAGE = 10;

	static void register(ShopServer s) {
		s.on("Safe", "addrlist", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			List<JSONObject> mine = ShopState.of(st.addresses, uid);
			List<JSONObject> sorted = new ArrayList<>(mine);
			sorted.sort((a, b) -> b.getString("default").compareTo(a.getString("default"))); // the default first
			int page = Math.max(1, StartEndpoints.parseInt(req.get("nowpage"), 1));
			JSONArray data = new JSONArray();
			for (int i = (page - 1) * PAGE; i < Math.min(sorted.size(), page * PAGE); i++) data.add(sorted.get(i));
			JSONObject o = ShopServer.ok("");
			o.put("totals", sorted.size());
			o.put("data", data);
			o.put("nextPage", page * PAGE < sorted.size() ? String.valueOf(page + 1) : "");
			return o;
		});
		s.on("Safe", "addrdetail", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONObject a = mine(st, uid, req.get("address_id"));
			if (a == null) return ShopServer.fail("没有这个收货地址");
			JSONObject o = ShopServer.ok("");
			o.put("data", a);
			return o;
		});
		s.on("Address", "add", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			List<JSONObject> mine = ShopState.of(st.addresses, uid);
			if (mine.size() >= MAX_ADDRESSES) return ShopServer.fail("最多只能保存" + MAX_ADDRESSES + "个收货地址");
			JSONObject a = new JSONObject();
			String error = fill(a, req);
			if (error != null) return ShopServer.fail(error);
			a.put("addressId", st.newId());
			a.put("userId", uid);
			a.put("default", "0");
			mine.add(a);
			if ("1".equals(req.get("default")) || mine.size() == 1) makeDefault(mine, a);
			JSONObject o = ShopServer.ok("地址已保存");
			o.put("data", a.getString("addressId"));
			return o;
		});
		s.on("Address", "edit", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONObject a = mine(st, uid, req.get("address_id"));
			if (a == null) return ShopServer.fail("没有这个收货地址");
			JSONObject changed = new JSONObject();
			String error = fill(changed, req);
			if (error != null) return ShopServer.fail(error);
			a.putAll(changed);
			List<JSONObject> mine = ShopState.of(st.addresses, uid);
			if ("1".equals(req.get("default"))) makeDefault(mine, a);
			else if ("0".equals(req.get("default"))) a.put("default", "0");
			JSONObject o = ShopServer.ok("地址已保存");
			o.put("data", a.getString("addressId"));
			return o;
		});
		s.on("Address", "del", (st, req) -> {
			String uid = uid(st, req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONObject a = mine(st, uid, req.get("address_id"));
			if (a == null) return ShopServer.fail("没有这个收货地址");
			List<JSONObject> mine = ShopState.of(st.addresses, uid);
			mine.remove(a);
			// one default at a time: when the default goes, the oldest remaining address takes its place
			if ("1".equals(a.getString("default")) && !mine.isEmpty()) makeDefault(mine, mine.get(0));
			return ShopServer.ok("地址已删除");
		});
	}

	/** The logged-in user's id, or null. */
	static String uid(ShopState st, Map<String, String> req) {
		JSONObject user = st.user(req.get("user_id"));
		return user == null ? null : user.getString("id");
	}

	static JSONObject mine(ShopState st, String uid, String addressId) {
		for (JSONObject a : ShopState.of(st.addresses, uid))
			if (a.getString("addressId").equals(addressId)) return a;
		return null;
	}

	static void makeDefault(List<JSONObject> mine, JSONObject a) {
		for (JSONObject o : mine) o.put("default", o == a ? "1" : "0");
	}

	/** Checks the request's address fields and puts them into the record; answers the first fault, or null. */
	static String fill(JSONObject a, Map<String, String> req) {
		String consignee = trim(req.get("consignee")), mobile = trim(req.get("mobile")),
				address = trim(req.get("address")), bestTime = trim(req.get("best_time"));
		if (consignee.isEmpty()) return "收货人不能为空";
		if (consignee.length() < 2) return "收货人姓名格式不正确";
		if (!mobile.matches("1\\d{10}")) return "手机号码格式不正确";
		if (address.length() < 5) return "请输入详细地址";
		if (bestTime.isEmpty()) return "请选择送货时间";
		Region province = region(req.get("province")), city = region(req.get("city")), district = region(req.get("district"));
		if (province == null || province.type != 1 || city == null || city.type != 2 || city.parent != province.id
				|| district == null || district.type != 3 || district.parent != city.id)
			return "请选择所在地区";
		a.put("consignee", consignee);
		a.put("mobile", mobile);
		a.put("address", address);
		a.put("bestTime", bestTime);
		a.put("zipcode", zipcode(req.get("zipcode")));
		a.put("country", "1");
		a.put("province", province.id);
		a.put("city", city.id);
		a.put("district", district.id);
		a.put("provinceText", province.name);
		a.put("cityText", city.name);
		a.put("districtText", district.name);
		return null;
	}

	static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	static String zipcode(String s) {
		return s != null && s.matches("\\d{6}") ? s : "";
	}

	// ---- the region table, as the app ships it

	static final class Region {
		final int id, parent, type;
		final String name;

		Region(int id, int parent, String name, int type) {
			this.id = id;
			this.parent = parent;
			this.name = name;
			this.type = type;
		}
	}

	private static Map<Integer, Region> regions;

	static synchronized Region region(String id) {
		if (regions == null) {
			regions = new HashMap<>();
			try {
				String sql = new String(Files.readAllBytes(new File("src/main/assets/cbd_china_region.sql").toPath()),
						StandardCharsets.UTF_8);
				Matcher m = Pattern.compile("VALUES\\s*\\((\\d+),\\s*(-?\\d+),\\s*'([^']*)',\\s*(\\d+)\\)").matcher(sql);
				while (m.find()) {
					Region r = new Region(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), m.group(3),
							Integer.parseInt(m.group(4)));
					regions.put(r.id, r);
				}
			} catch (IOException e) {
				throw new IllegalStateException("region table not readable", e);
			}
		}
		try {
			return regions.get(Integer.parseInt(trim(id)));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private AddressEndpoints() {
	}
}
