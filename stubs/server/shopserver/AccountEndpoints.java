/* The stand-in shop server's endpoints for the account jobs: login, SMS codes, registration, passwords,
 * the personal centre's counts and links, and the version check. */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class AccountEndpoints {
	static void register(ShopServer s) {
		s.on("Safe", "login", AccountEndpoints::login);
		s.on("Safe", "msg", AccountEndpoints::sendCode);
		s.on("Users", "reg", AccountEndpoints::reg);
		s.on("Users", "checkFindpass", AccountEndpoints::checkFindpass);
		s.on("Users", "findpass", AccountEndpoints::findpass);
		s.on("Users", "editpass", AccountEndpoints::editpass);
		s.on("Users", "otherlogin", AccountEndpoints::otherlogin);
		s.on("Users", "center", AccountEndpoints::center);
		s.on("Users", "centerConf", AccountEndpoints::centerConf);
		s.on("Other", "version", AccountEndpoints::version);
	}

	/** The user with this mobile, or null. */
	public static JSONObject byMobile(ShopState st, String mobile) {
		return empty(mobile) ? null : ShopState.find(st.users, "mobile", mobile.trim());
	}

	private static Object login(ShopState st, Map<String, String> req) {
		String mobile = req.get("user_name"), password = req.get("password");
		if (empty(mobile)) return ShopServer.fail("请输入手机号");
		if (empty(password)) return ShopServer.fail("请输入密码");
		JSONObject user = byMobile(st, mobile);
		if (user == null) return ShopServer.fail("该手机号未注册");
		if (!password.equals(user.getString("password"))) return ShopServer.fail("密码错误");
		JSONObject o = userAnswer(user, "登录成功");
		o.put("data", user.getString("id"));
		return o;
	}

	/** Sends (keeps and logs) a 6-digit code: operate 1 registers a new phone, 2 resets a known one's password. */
	private static Object sendCode(ShopState st, Map<String, String> req) {
		String mobile = trim(req.get("mobile"));
		if (!mobile.matches("1\\d{10}")) return ShopServer.fail("手机号码格式不正确");
		boolean known = byMobile(st, mobile) != null;
		String operate = trim(req.get("operate"));
		if ("1".equals(operate) && known) return ShopServer.fail("该手机号已注册");
		if ("2".equals(operate) && !known) return ShopServer.fail("该手机号未注册");
		if (!"1".equals(operate) && !"2".equals(operate)) return ShopServer.fail("未知的验证码用途");
		String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
		st.smsCodes.put(mobile, code);
		System.out.println("[sms] to " + mobile + ": 验证码 " + code);
		return ShopServer.ok("验证码已发送");
	}

	/** Checks the code kept for this mobile and uses it up; null when it is right. */
	private static String useCode(ShopState st, String mobile, String code) {
		if (empty(code)) return "请输入验证码";
		String kept = st.smsCodes.get(mobile);
		if (kept == null || !kept.equals(code.trim())) return "验证码错误或已失效";
		st.smsCodes.remove(mobile);
		return null;
	}

	private static Object reg(ShopState st, Map<String, String> req) {
		String mobile = trim(req.get("user_name")), password = trim(req.get("password"));
		if (!mobile.matches("1\\d{10}")) return ShopServer.fail("手机号码格式不正确");
		if (byMobile(st, mobile) != null) return ShopServer.fail("该手机号已注册");
		if (password.length() < 6) return ShopServer.fail("密码至少6位");
		String wrong = useCode(st, mobile, req.get("code"));
		if (wrong != null) return ShopServer.fail(wrong);
		JSONObject user = new JSONObject();
		user.put("id", st.newId());
		user.put("mobile", mobile);
		user.put("password", password);
		user.put("name", "");
		user.put("sex", "");
		user.put("userType", 0);
		if (!empty(req.get("recom_phone"))) user.put("recom_phone", req.get("recom_phone").trim());
		st.users.add(user);
		return userAnswer(user, "注册成功");
	}

	private static Object checkFindpass(ShopState st, Map<String, String> req) {
		String mobile = trim(req.get("mobile"));
		if (empty(mobile)) return ShopServer.fail("请输入手机号");
		return byMobile(st, mobile) == null ? ShopServer.fail("该手机号未注册") : ShopServer.ok("验证码已发送");
	}

	private static Object findpass(ShopState st, Map<String, String> req) {
		String mobile = trim(req.get("user_name")), password = trim(req.get("password"));
		JSONObject user = byMobile(st, mobile);
		if (user == null) return ShopServer.fail("该手机号未注册");
		if (password.length() < 6) return ShopServer.fail("密码至少6位");
		String wrong = useCode(st, mobile, req.get("code"));
		if (wrong != null) return ShopServer.fail(wrong);
		user.put("password", password);
		return ShopServer.ok("密码已重置，请重新登录");
	}

	/** The logged-in user (user_id) changes the password, knowing the old one. */
	private static Object editpass(ShopState st, Map<String, String> req) {
		JSONObject user = st.user(req.get("user_id"));
		if (user == null) return ShopServer.fail("请先登录");
		String name = trim(req.get("user_name"));
		if (!name.isEmpty() && !name.equals(user.getString("mobile")) && !name.equals(user.getString("name")))
			return ShopServer.fail("用户名与登录用户不符");
		String old = trim(req.get("oldpassword")), password = trim(req.get("password"));
		if (!old.equals(user.getString("password"))) return ShopServer.fail("原密码错误");
		if (password.length() < 6) return ShopServer.fail("密码至少6位");
		user.put("password", password);
		return ShopServer.ok("密码修改成功，请重新登录");
	}

	/** Sign-in through a platform account (1 QQ, 2 Weibo, 4 WeChat): the linked user, made on first use. */
	private static Object otherlogin(ShopState st, Map<String, String> req) {
		String account = trim(req.get("account")), type = trim(req.get("other_login"));
		if (account.isEmpty() || !type.matches("[124]")) return ShopServer.fail("授权信息不完整");
		String key = type + ":" + account;
		JSONObject user = ShopState.find(st.users, "oauth", key);
		if (user == null) {
			user = new JSONObject();
			user.put("id", st.newId());
			user.put("mobile", "");
			user.put("password", "");
			user.put("name", trim(req.get("user_name")));
			user.put("sex", "");
			user.put("userType", 0);
			user.put("oauth", key);
			st.users.add(user);
		}
		JSONObject o = ShopServer.ok("登录成功");
		o.put("data", userAnswer(user, null));
		return o;
	}

	/** The user's counts: orders by state, returns, favourites, followed brands, viewed goods. */
	private static Object center(ShopState st, Map<String, String> req) {
		String uid = req.get("user_id");
		if (st.user(uid) == null) return ShopServer.fail("请先登录");
		int[] byState = new int[5];
		int all = 0;
		for (JSONObject o : st.orders) {
			if (!uid.equals(o.getString("user_id"))) continue;
			int state = o.getIntValue("state");
			if (state >= 0 && state < byState.length) byState[state]++;
			if (state != 4) all++;
		}
		int returns = 0;
		for (JSONObject r : st.returns)
			if (uid.equals(r.getString("user_id"))) returns++;
		JSONObject d = new JSONObject();
		d.put("nopayCount", String.valueOf(CartEndpoints.unpaid(st, uid).size())); // as the 待付款 list: not past pay time
		d.put("waitSendCount", String.valueOf(byState[1]));
		d.put("waitgoodsCount", byState[2]);
		d.put("reGoodsCount", returns);
		d.put("orderCount", String.valueOf(all));
		d.put("likeCount", size(st.favourites, uid));
		d.put("brandCount", size(st.followedBrands, uid));
		d.put("historyCount", size(st.history, uid));
		d.put("addressCount", String.valueOf(size(st.addresses, uid)));
		JSONObject o = ShopServer.ok("");
		o.put("data", d);
		return o;
	}

	private static Object centerConf(ShopState st, Map<String, String> req) {
		JSONArray links = new JSONArray();
		for (int i = 0; i < st.centerLinks.size(); i++) {
			JSONObject l = (JSONObject) st.centerLinks.getJSONObject(i).clone();
			l.put("icon", absolute(l.getString("icon")));
			if (!empty(l.getString("url"))) l.put("url", absolute(l.getString("url")));
			links.add(l);
		}
		JSONObject o = ShopServer.ok("");
		o.put("links", links);
		return o;
	}

	/** The newest version for the platform asked (app=android) and how to get it. */
	private static Object version(ShopState st, Map<String, String> req) {
		if (!"android".equalsIgnoreCase(trim(req.get("app")))) return ShopServer.fail("未知的平台");
		JSONObject v = st.version;
		JSONObject d = new JSONObject();
		d.put("now", v.getString("now"));
		d.put("type", v.getIntValue("type"));
		d.put("title", v.getString("title"));
		d.put("remark", v.getJSONArray("remark"));
		d.put("address", absolute(v.getString("address")));
		JSONObject o = ShopServer.ok("");
		o.put("data", d);
		return o;
	}

	/** The fields of LoginResponce for this user. */
	private static JSONObject userAnswer(JSONObject user, String message) {
		JSONObject o = message == null ? new JSONObject() : ShopServer.ok(message);
		String id = user.getString("id");
		o.put("uid", id);
		o.put("userId", id);
		o.put("userName", user.getString("name"));
		o.put("userType", user.getIntValue("userType"));
		o.put("sex", user.getString("sex"));
		o.put("headIcon", "");
		o.put("level", "1");
		return o;
	}

	private static int size(Map<String, ? extends List<?>> perUser, String uid) {
		List<?> l = perUser.get(uid);
		return l == null ? 0 : l.size();
	}

	private static String absolute(String path) {
		if (empty(path) || path.startsWith("http")) return path;
		return System.getProperty("shanjiang.host", "http://127.0.0.1:8080/") + path;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	private AccountEndpoints() {
	}
}
