/* The stand-in shop server's endpoints for the message jobs: the message centre's kinds and unread counts,
 * the trade messages (logistics, return, compensate) that arise from the user's orders and returns, read
 * flags per user, the push registration id and the reported use time. */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class MessageEndpoints {
	static final String[] STATE_NAMES = {"待付款", "待发货", "已发货", "已签收", "已取消"};
	static final String[] STATE_COLORS = {"#ff5a5f", "#ff9900", "#2a9df4", "#4caf50", "#999999"};

	static void register(ShopServer s) {
		s.on("Message", "SystemMsgCount", (st, req) -> {
			String uid = uid(req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONObject ok = ShopServer.ok("");
			JSONArray kinds = new JSONArray();
			kinds.add(kind("系统消息", 0, host() + "index.php?m=Message&a=systemList&user_id=" + uid,
					unread(st, uid, "system")));
			kinds.add(kind("交易消息", 1, "", unread(st, uid, "logistics") + unread(st, uid, "return")
					+ unread(st, uid, "compensate")));
			ok.put("data", kinds);
			return ok;
		});
		// the web list behind the system kind: viewing it reads its messages
		s.on("Message", "systemList", (st, req) -> {
			String uid = uid(req);
			StringBuilder html = new StringBuilder("<html><body><ul>");
			for (JSONObject m : mine(st, uid, "system")) {
				html.append("<li><b>").append(m.getString("title")).append("</b> ").append(m.getString("content"))
						.append(" <i>").append(time(m)).append("</i></li>");
				m.put("read", 1);
			}
			return html.append("</ul></body></html>").toString();
		});
		s.on("Message", "TradeMsgCount", (st, req) -> {
			String uid = uid(req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONObject ok = ShopServer.ok("");
			ok.put("orderNumber", unread(st, uid, "logistics"));
			ok.put("returnNumber", unread(st, uid, "return"));
			ok.put("compensateNumber", unread(st, uid, "compensate"));
			return ok;
		});
		s.on("Message", "OrderMessage", (st, req) -> {
			String uid = uid(req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONArray items = new JSONArray();
			for (JSONObject m : mine(st, uid, "logistics")) {
				JSONObject order = order(st, uid, m.getString("order_no"));
				if (order == null) continue;
				int state = order.getIntValue("state");
				JSONObject item = new JSONObject();
				item.put("messageId", m.getString("message_id"));
				item.put("orderNo", order.getString("order_no"));
				item.put("orderStateName", STATE_NAMES[state]);
				item.put("color", STATE_COLORS[state]);
				JSONObject company = ShopState.find(st.logistics, "id", order.get("logistics_company_id"));
				item.put("deliveryName", company == null ? "" : company.getString("name"));
				item.put("deliveryNo", order.getString("delivery_no"));
				JSONArray goods = order.getJSONArray("goods");
				JSONObject first = goods == null || goods.isEmpty() ? null : goods.getJSONObject(0);
				item.put("goodsName", first == null ? "" : first.getString("name"));
				item.put("imgUrl", first == null ? "" : host() + "img/g" + first.get("goods_id") + ".png");
				item.put("time", time(m));
				item.put("read", m.getIntValue("read") == 1);
				items.add(item);
			}
			JSONObject ok = ShopServer.ok("");
			ok.put("items", items);
			return ok;
		});
		s.on("Message", "returnMessage", (st, req) -> {
			String uid = uid(req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONArray items = new JSONArray();
			for (JSONObject m : mine(st, uid, "return")) {
				JSONObject item = new JSONObject();
				item.put("messageId", m.getString("message_id"));
				item.put("returnNo", m.getString("return_no"));
				item.put("explain", m.getString("content"));
				item.put("time", time(m));
				item.put("read", m.getIntValue("read") == 1);
				items.add(item);
			}
			JSONObject ok = ShopServer.ok("");
			ok.put("items", items);
			return ok;
		});
		// compensate messages have no read call of their own: showing the list reads them
		s.on("Message", "compensateMessage", (st, req) -> {
			String uid = uid(req);
			if (uid == null) return ShopServer.fail("请先登录");
			JSONArray items = new JSONArray();
			for (JSONObject m : mine(st, uid, "compensate")) {
				JSONObject item = new JSONObject();
				item.put("explain", m.getString("content"));
				item.put("time", time(m));
				items.add(item);
				m.put("read", 1);
			}
			JSONObject ok = ShopServer.ok("");
			ok.put("items", items);
			return ok;
		});
		s.on("Message", "readMessage", (st, req) -> {
			String uid = uid(req);
			if (uid == null) return ShopServer.fail("请先登录");
			for (JSONObject m : ShopState.of(st.messages, uid)) {
				if (String.valueOf(m.get("message_id")).equals(req.get("message_id"))) {
					m.put("read", 1);
					return ShopServer.ok("");
				}
			}
			return ShopServer.fail("消息不存在");
		});
		s.on("Other", "saveRegistrationId", (st, req) -> {
			String id = req.get("registration_id");
			if (id == null || id.trim().isEmpty() || "null".equals(id)) return ShopServer.fail("registration_id 为空");
			String uid = uid(req);
			st.registrations.put(uid == null ? "device:" + id : uid, id);
			return ShopServer.ok("");
		});
		s.on("Other", "useTime", (st, req) -> {
			String uid = uid(req);
			long start, end;
			try {
				start = Long.parseLong(req.get("start_time"));
				end = Long.parseLong(req.get("end_time"));
			} catch (RuntimeException e) {
				return ShopServer.fail("时间不对");
			}
			if (start <= 0 || end < start) return ShopServer.fail("时间不对");
			JSONObject use = new JSONObject();
			use.put("user_id", uid == null ? "" : uid);
			use.put("start_time", start);
			use.put("end_time", end);
			use.put("seconds", end - start);
			ShopState.of(st.useTimes, uid).add(use);
			return ShopServer.ok("");
		});
	}

	/** Adds a message for a user as the server does when something happens to the user's orders or returns;
	 *  type is logistics, return, compensate or system; key is order_no or return_no (or null). */
	public static JSONObject addMessage(ShopState st, String userId, String type, String title, String content,
										String key, String no) {
		JSONObject m = new JSONObject();
		m.put("message_id", st.newId());
		m.put("type", type);
		m.put("title", title);
		m.put("content", content);
		if (key != null) m.put(key, no);
		m.put("time", System.currentTimeMillis() / 1000);
		m.put("read", 0);
		ShopState.of(st.messages, userId).add(m);
		return m;
	}

	/** Ships a paid order as the shop's back office does: state 2 with its courier, and the logistics message. */
	public static JSONObject ship(ShopState st, String orderNo, int logisticsCompanyId, String deliveryNo) {
		for (JSONObject order : st.orders) {
			if (!orderNo.equals(order.getString("order_no"))) continue;
			if (order.getIntValue("state") != 1) throw new IllegalStateException("order " + orderNo + " is not paid and waiting");
			order.put("state", 2);
			order.put("logistics_company_id", logisticsCompanyId);
			order.put("delivery_no", deliveryNo);
			order.put("ship_time", System.currentTimeMillis() / 1000);
			return addMessage(st, order.getString("user_id"), "logistics", "订单已发货",
					"您的订单" + orderNo + "已发货", "order_no", orderNo);
		}
		throw new IllegalArgumentException("no order " + orderNo);
	}

	private static String uid(Map<String, String> req) {
		String uid = req.get("user_id");
		return uid == null || uid.isEmpty() || "null".equals(uid) ? null : uid;
	}

	/** The user's messages of one type, newest first. */
	private static List<JSONObject> mine(ShopState st, String uid, String type) {
		List<JSONObject> out = new ArrayList<>();
		if (uid == null) return out;
		for (JSONObject m : ShopState.of(st.messages, uid)) {
			if (type.equals(m.getString("type"))) out.add(0, m);
		}
		return out;
	}

	private static int unread(ShopState st, String uid, String type) {
		int n = 0;
		for (JSONObject m : mine(st, uid, type)) {
			if (m.getIntValue("read") == 0) n++;
		}
		return n;
	}

	private static JSONObject order(ShopState st, String uid, String orderNo) {
		for (JSONObject o : st.orders) {
			if (String.valueOf(o.get("order_no")).equals(orderNo) && uid.equals(o.getString("user_id"))) return o;
		}
		return null;
	}

	private static JSONObject kind(String name, int type, String url, int number) {
		JSONObject k = new JSONObject();
		k.put("name", name);
		k.put("type", type);
		k.put("url", url);
		k.put("number", number);
		return k;
	}

	static String time(JSONObject m) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.getLongValue("time") * 1000));
	}

	/** The server's own address, as the app reached it. */
	static String host() {
		return System.getProperty("shanjiang.host", "http://127.0.0.1:8080/");
	}

	private MessageEndpoints() {
	}
}
