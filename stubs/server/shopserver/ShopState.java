/* The stand-in shop server's in-memory state, seeded from seed.json. */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopState {
	public final JSONArray categories, brands, specials, goods, users, keywords, centerLinks;
	public final JSONObject version;
	/** SMS codes by mobile, as a gateway would have sent them. */
	public final Map<String, String> smsCodes = new HashMap<>();
	public final List<JSONObject> orders = new ArrayList<>();
	public int nextId = 1000;

	ShopState(JSONObject seed) {
		categories = ShopServer.arr(seed, "categories");
		brands = ShopServer.arr(seed, "brands");
		specials = ShopServer.arr(seed, "specials");
		goods = ShopServer.arr(seed, "goods");
		users = ShopServer.arr(seed, "users");
		keywords = ShopServer.arr(seed, "keywords");
		centerLinks = ShopServer.arr(seed, "centerLinks");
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
		return userId == null ? null : find(users, "user_id", userId);
	}

	public String newId() {
		return String.valueOf(nextId++);
	}
}
