/* The stand-in shop server's in-memory state, seeded from seed.json; what users do is kept per user id. */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopState {
	public final JSONArray categories, brands, specials, goods, coupons, bargains, users, keywords, centerLinks,
			payments, logistics, returnCauses;
	public final JSONObject version;
	/** SMS codes by mobile, as a gateway would have sent them. */
	public final Map<String, String> smsCodes = new HashMap<>();
	/** All orders, each with its user_id, order_no, state and goods. */
	public final List<JSONObject> orders = new ArrayList<>();
	/** All returns, each with its user_id, return_no, order_no, goods, cause and state. */
	public final List<JSONObject> returns = new ArrayList<>();
	/** All bask orders (晒单), each with its user_id, goods_id, text, photos and the ids of users who liked it. */
	public final List<JSONObject> baskOrders = new ArrayList<>();
	/** Per user: addresses, favourite goods ids, followed brand ids, viewed goods ids (newest first),
	 *  messages, received coupon ids, bargains, feedback, sale reminders, preferences. */
	public final Map<String, List<JSONObject>> addresses = new HashMap<>();
	public final Map<String, List<Integer>> favourites = new HashMap<>();
	public final Map<String, List<Integer>> followedBrands = new HashMap<>();
	public final Map<String, List<Integer>> history = new HashMap<>();
	public final Map<String, List<JSONObject>> messages = new HashMap<>();
	public final Map<String, List<Integer>> receivedCoupons = new HashMap<>();
	public final Map<String, List<JSONObject>> userBargains = new HashMap<>();
	public final Map<String, List<JSONObject>> feedback = new HashMap<>();
	public final Map<String, List<Integer>> saleReminders = new HashMap<>();
	public final Map<String, JSONObject> preferences = new HashMap<>();
	/** Per device or user: the push registration id. */
	public final Map<String, String> registrations = new LinkedHashMap<>();
	/** Per user: the use times the app reported ({start_time, end_time, seconds}). */
	public final Map<String, List<JSONObject>> useTimes = new HashMap<>();
	/** Payments by pay_no: the order they pay and whether the pay channel reported them paid. */
	public final Map<String, JSONObject> payments2 = new HashMap<>();
	public int nextId = 1000;

	ShopState(JSONObject seed) {
		categories = ShopServer.arr(seed, "categories");
		brands = ShopServer.arr(seed, "brands");
		specials = ShopServer.arr(seed, "specials");
		goods = ShopServer.arr(seed, "goods");
		coupons = ShopServer.arr(seed, "coupons");
		bargains = ShopServer.arr(seed, "bargains");
		users = ShopServer.arr(seed, "users");
		keywords = ShopServer.arr(seed, "keywords");
		centerLinks = ShopServer.arr(seed, "centerLinks");
		payments = ShopServer.arr(seed, "payments");
		logistics = ShopServer.arr(seed, "logistics");
		returnCauses = ShopServer.arr(seed, "returnCauses");
		version = seed.getJSONObject("version");
	}

	public static ShopState seeded() throws IOException {
		return new ShopState(ShopServer.loadSeed());
	}

	public static JSONObject find(JSONArray list, String key, Object value) {
		for (int i = 0; i < list.size(); i++) {
			JSONObject o = list.getJSONObject(i);
			if (String.valueOf(o.get(key)).equals(String.valueOf(value))) return o;
		}
		return null;
	}

	public JSONObject user(String userId) {
		return userId == null ? null : find(users, "id", userId);
	}

	public JSONObject goodsById(Object id) {
		return find(goods, "id", id);
	}

	public static <T> List<T> of(Map<String, List<T>> perUser, String userId) {
		return perUser.computeIfAbsent(userId == null ? "" : userId, k -> new ArrayList<>());
	}

	public String newId() {
		return String.valueOf(nextId++);
	}
}
