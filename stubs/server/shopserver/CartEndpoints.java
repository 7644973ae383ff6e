/* The stand-in shop server's endpoints for the cart jobs: the cart priced from the goods and quantities (specs,
 * stock, the specials' coupons), orders placed from it, and their payment by Alipay, WeChat or the web pay page.
 * No pay channel is reachable here: a pay order (pay_no) only becomes paid when the app reports the channel's
 * success answer through Order/payResult, and an order is only paid through its pay order. */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class CartEndpoints {
	/** An unpaid order may be paid this long after it was placed; later it can only be cancelled. */
	static final long PAY_SECONDS = 30 * 60;
	/** Most pieces of one goods a user may buy at once (a goods may set its own "buyLimit"). */
	static final int BUY_LIMIT = 10;

	static void register(ShopServer s) {
		s.on("Cart", "cartItem", CartEndpoints::cartItem);
		s.on("Cart", "goodsPrice", CartEndpoints::goodsPrice);
		s.on("Order", "add", CartEndpoints::add);
		s.on("Order", "alipay", (st, req) -> pay(st, req, "alipay"));
		s.on("Order", "wxpay", (st, req) -> pay(st, req, "wxpay"));
		s.on("Order", "payWeb", CartEndpoints::payWeb);
		s.on("Order", "payResult", CartEndpoints::payResult);
		s.on("Order", "validateCoin", CartEndpoints::validateCoin);
		s.on("Order", "countByNopay", CartEndpoints::countByNopay);
	}

	// ---- the cart

	/** One cart line: a goods spec and the pieces wanted, priced. */
	static final class Line {
		JSONObject goods, spec;
		int num;
		double price;
		boolean collocation;

		String name() {
			return goods.getString("name");
		}

		int stock() {
			return spec == null ? 0 : spec.getIntValue("stock");
		}

		/** On sale: the spec is chosen, its special still runs and the stock holds the pieces. */
		boolean onSale(ShopState st) {
			JSONObject sp = GoodsEndpoints.specialOf(st, goods);
			return spec != null && num <= stock() && (sp == null || StartEndpoints.secondsLeft(sp) > 0);
		}
	}

	/** The cart as priced: its lines grouped by special, the coupons applied, the sums. */
	static final class Cart {
		final List<Line> lines = new ArrayList<>();
		final Map<String, List<Line>> bySpecial = new LinkedHashMap<>();
		final List<JSONObject> applied = new ArrayList<>();
		double goodsPrice, couponPrice;
		int num;
		boolean onSale = true, bargain;

		double total() {
			return round(goodsPrice - couponPrice);
		}
	}

	static String[] csv(String s) {
		List<String> out = new ArrayList<>();
		if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
		return out.toArray(new String[0]);
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** Prices the goods_id / spec_id / num lists of the request; null with the fault in fault[0] when they do not fit. */
	static Cart price(ShopState st, Map<String, String> req, String uid, String[] fault) {
		String[] ids = csv(req.get("goods_id")), specs = csv(req.get("spec_id")), nums = csv(req.get("num"));
		if (ids.length != specs.length || ids.length != nums.length) {
			fault[0] = "购物车数据有误";
			return null;
		}
		Cart cart = new Cart();
		boolean collocation = "1".equals(req.get("collocation"));
		for (int i = 0; i < ids.length; i++) {
			Line l = new Line();
			l.goods = st.goodsById(ids[i]);
			if (l.goods == null) continue; // goods no longer sold: dropped from the cart
			l.spec = GoodsEndpoints.spec(l.goods, specs[i]);
			l.num = StartEndpoints.parseInt(nums[i], 0);
			if (l.num < 1) {
				fault[0] = l.name() + "数量有误";
				return null;
			}
			l.price = l.spec != null && l.spec.containsKey("price") ? l.spec.getDoubleValue("price") : l.goods.getDoubleValue("price");
			if (collocation && i > 0) { // the combo goods at the main goods' combo price
				JSONArray combo = cart.lines.isEmpty() ? null : cart.lines.get(0).goods.getJSONArray("collocation");
				JSONObject c = combo == null ? null : ShopState.find(combo, "goodsId", l.goods.get("id"));
				if (c != null) {
					l.price = c.getDoubleValue("price");
					l.collocation = true;
				}
			}
			if ("1".equals(req.get("bargain")) && uid != null) // a bargain bought at the price the helpers cut it to
				for (JSONObject b : ShopState.of(st.userBargains, uid)) {
					JSONObject bean = StartEndpoints.bargainBean(st, b);
					if (bean != null && bean.getString("goodsId").equals(ids[i]) && bean.getLongValue("bargainPayTime") > 0) {
						l.price = bean.getDoubleValue("price");
						cart.bargain = true;
					}
				}
			cart.lines.add(l);
			String special = String.valueOf(l.goods.get("specialId"));
			cart.bySpecial.computeIfAbsent(special, k -> new ArrayList<>()).add(l);
			cart.goodsPrice += l.price * l.num;
			cart.num += l.num;
			cart.onSale &= l.onSale(st);
		}
		cart.goodsPrice = round(cart.goodsPrice);
		applyCoupons(st, req, uid, cart);
		return cart;
	}

	/** Ids of coupons the user has used on orders not cancelled. */
	static Set<String> usedCoupons(ShopState st, String uid) {
		Set<String> used = new HashSet<>();
		for (JSONObject o : st.orders)
			if (uid.equals(o.getString("user_id")) && o.getIntValue("state") != 4)
				for (String id : csv(o.getString("coupon_code"))) used.add(id);
		return used;
	}

	/** The coupons the user holds (received and not used yet). */
	static Set<String> held(ShopState st, String uid) {
		Set<String> mine = new HashSet<>();
		if (uid == null) return mine;
		for (Integer id : ShopState.of(st.receivedCoupons, uid)) mine.add(String.valueOf(id));
		mine.removeAll(usedCoupons(st, uid));
		return mine;
	}

	/**
	 * A special's coupon takes its price off when the user holds it and the special's goods reach its minAmount.
	 * When the user chose coupons (activity_id with check 1, or coupon_code) only those are applied; otherwise the
	 * best one of each special.
	 */
	static void applyCoupons(ShopState st, Map<String, String> req, String uid, Cart cart) {
		Set<String> held = held(st, uid), chosen = new HashSet<>();
		String[] acts = csv(req.get("activity_id")), checks = csv(req.get("check"));
		for (int i = 0; i < acts.length && i < checks.length; i++)
			if ("1".equals(checks[i]) && ShopState.find(st.coupons, "id", acts[i]) != null) chosen.add(acts[i]);
		for (String id : csv(req.get("coupon_code"))) if (ShopState.find(st.coupons, "id", id) != null) chosen.add(id);
		for (Map.Entry<String, List<Line>> e : cart.bySpecial.entrySet()) {
			double sub = subtotal(e.getValue());
			JSONObject best = null;
			for (JSONObject c : coupons(st, e.getKey())) {
				String id = c.getString("id");
				if (!held.contains(id) || sub < c.getDoubleValue("minAmount")) continue;
				if (!chosen.isEmpty() && !chosen.contains(id)) continue;
				if (best == null || c.getDoubleValue("price") > best.getDoubleValue("price")) best = c;
			}
			if (best != null) {
				cart.applied.add(best);
				cart.couponPrice += best.getDoubleValue("price");
			}
		}
		cart.couponPrice = round(Math.min(cart.couponPrice, cart.goodsPrice));
	}

	static double subtotal(List<Line> lines) {
		double sub = 0;
		for (Line l : lines) sub += l.price * l.num;
		return round(sub);
	}

	static List<JSONObject> coupons(ShopState st, String specialId) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < st.coupons.size(); i++)
			if (String.valueOf(st.coupons.getJSONObject(i).get("specialId")).equals(specialId)) out.add(st.coupons.getJSONObject(i));
		return out;
	}

	/** The special's coupons as the cart shows them (CartEventBean): held ones to choose, others to receive. */
	static JSONArray events(ShopState st, String uid, String specialId, List<Line> lines, Cart cart) {
		JSONArray out = new JSONArray();
		Set<String> held = held(st, uid);
		double sub = subtotal(lines);
		for (JSONObject c : coupons(st, specialId)) {
			String id = c.getString("id");
			boolean mine = held.contains(id), used = cart.applied.contains(c);
			double min = c.getDoubleValue("minAmount");
			JSONObject bean = new JSONObject();
			bean.put("couponId", id);
			bean.put("name", c.getString("name"));
			bean.put("price", c.getString("price"));
			bean.put("expiryDate", "专场结束前有效");
			bean.put("receive", uid != null && ShopState.of(st.receivedCoupons, uid).contains(c.getInteger("id")));
			bean.put("userChoose", used);
			JSONObject ev = new JSONObject();
			ev.put("title", c.getString("name"));
			ev.put("prompt", used ? "已减¥" + money(c.getDoubleValue("price"))
					: sub < min ? "还差¥" + money(min - sub) + "可用" : mine ? "可用" : "领券可用");
			ev.put("show", mine);
			JSONArray list = new JSONArray();
			list.add(bean);
			ev.put(mine ? "coupons" : "options", list);
			out.add(ev);
		}
		return out;
	}

	static JSONObject goodsData(ShopState st, Line l) {
		JSONObject g = new JSONObject();
		String id = l.goods.getString("id");
		g.put("goodsId", id);
		g.put("goodsName", l.name());
		g.put("goodsNum", l.num);
		if (l.spec != null) {
			g.put("specId", l.spec.getIntValue("id"));
			g.put("color", l.spec.getString("color"));
			g.put("skusize", l.spec.getString("size"));
		}
		g.put("img120url", StartEndpoints.img("img/g" + id + ".png"));
		g.put("crazyPrice", money(l.price));
		g.put("shopPrice", money(l.goods.getDoubleValue("marketPrice")));
		g.put("goodsAmount", round(l.price * l.num));
		g.put("stocknum", l.stock());
		g.put("buyupnum", Math.min(limit(l.goods), Math.max(l.stock(), 1)));
		g.put("buydownnum", 1);
		g.put("isSale", l.onSale(st) ? 1 : 0);
		g.put("collocation", l.collocation);
		if (l.spec == null) g.put("discountInfo", "请选择规格");
		else if (l.num > l.stock()) g.put("discountInfo", l.stock() == 0 ? "已售罄" : "库存仅剩" + l.stock() + "件");
		return g;
	}

	static int limit(JSONObject goods) {
		return goods.containsKey("buyLimit") ? goods.getIntValue("buyLimit") : BUY_LIMIT;
	}

	/** Cart/cartItem: the cart lines priced by special, the coupons, the sums, and the user's unpaid orders. */
	private static Object cartItem(ShopState st, Map<String, String> req) {
		String uid = AddressEndpoints.uid(st, req);
		String[] fault = new String[1];
		Cart cart = price(st, req, uid, fault);
		if (cart == null) return ShopServer.fail(fault[0]);
		JSONObject o = ShopServer.ok("");
		JSONArray specials = new JSONArray();
		for (Map.Entry<String, List<Line>> e : cart.bySpecial.entrySet()) {
			JSONObject sp = ShopState.find(st.specials, "id", e.getKey());
			JSONObject s = new JSONObject();
			s.put("specialId", e.getKey());
			s.put("specialName", sp == null ? "" : sp.getString("title"));
			s.put("events", events(st, uid, e.getKey(), e.getValue(), cart));
			JSONArray goods = new JSONArray();
			for (Line l : e.getValue()) goods.add(goodsData(st, l));
			s.put("goods", goods);
			specials.add(s);
		}
		o.put("specials", specials);
		o.put("activitys", new JSONArray());
		o.put("goodsPrice", cart.goodsPrice);
		o.put("flashPrice", 0);
		o.put("couponPrice", money(cart.couponPrice));
		o.put("totalPrice", cart.total());
		o.put("num", cart.num);
		o.put("isSale", cart.onSale && !cart.lines.isEmpty() ? 1 : 0);
		o.put("invoice", uid != null && lastInvoice(st, uid));
		List<JSONObject> unpaid = uid == null ? new ArrayList<>() : unpaid(st, uid);
		o.put("nopayCount", unpaid.size());
		o.put("payTime", String.valueOf(unpaid.isEmpty() ? 0 : payLeft(unpaid.get(0))));
		o.put("nopayGoodsNum", cart.lines.size() + unpaid.size());
		return o;
	}

	/** Cart/goodsPrice: the promotions of the chosen lines (the cart has none besides the specials' coupons). */
	private static Object goodsPrice(ShopState st, Map<String, String> req) {
		String uid = AddressEndpoints.uid(st, req);
		String[] fault = new String[1];
		Cart cart = price(st, req, uid, fault);
		if (cart == null) return ShopServer.fail(fault[0]);
		JSONObject o = ShopServer.ok("");
		o.put("activitys", new JSONArray());
		o.put("invoice", uid != null && lastInvoice(st, uid));
		return o;
	}

	/** Whether the user asked for an invoice on the last order. */
	static boolean lastInvoice(ShopState st, String uid) {
		for (int i = st.orders.size() - 1; i >= 0; i--)
			if (uid.equals(st.orders.get(i).getString("user_id"))) return "1".equals(st.orders.get(i).getString("is_invoice"));
		return false;
	}

	// ---- orders

	static long payLeft(JSONObject order) {
		return Math.max(0, order.getLongValue("add_time") + PAY_SECONDS - StartEndpoints.now());
	}

	/** The user's unpaid orders that may still be paid, newest first. */
	static List<JSONObject> unpaid(ShopState st, String uid) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = st.orders.size() - 1; i >= 0; i--) {
			JSONObject o = st.orders.get(i);
			if (uid.equals(o.getString("user_id")) && o.getIntValue("state") == 0 && payLeft(o) > 0) out.add(o);
		}
		return out;
	}

	static JSONObject order(ShopState st, String orderNo) {
		for (JSONObject o : st.orders) if (o.getString("order_no").equals(orderNo)) return o;
		return null;
	}

	/** The user's order that may be paid now, or null with the reason in fault[0]. */
	static JSONObject payable(ShopState st, String uid, String orderNo, String[] fault) {
		JSONObject o = orderNo == null ? null : order(st, orderNo);
		if (o == null || !o.getString("user_id").equals(uid)) fault[0] = "没有这个订单";
		else if (o.getIntValue("state") == 4) fault[0] = "订单已取消";
		else if (o.getIntValue("state") != 0) fault[0] = "订单已支付";
		else if (payLeft(o) <= 0) fault[0] = "订单已超过支付时间";
		else return o;
		return null;
	}

	/** Order/add: places the chosen lines as an unpaid order, checked against the address, the stock and the total. */
	private static Object add(ShopState st, Map<String, String> req) {
		String uid = AddressEndpoints.uid(st, req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject address = AddressEndpoints.mine(st, uid, MallEndpoints.val(req, "address_id"));
		if (address == null) return ShopServer.fail("请选择收货地址");
		String[] fault = new String[1];
		Cart cart = price(st, req, uid, fault);
		if (cart == null) return ShopServer.fail(fault[0]);
		if (cart.lines.isEmpty()) return ShopServer.fail("请选择要购买的商品");
		for (Line l : cart.lines) {
			if (l.spec == null) return ShopServer.fail(l.name() + "请选择规格");
			if (l.num > limit(l.goods)) return ShopServer.fail(l.name() + "限购" + limit(l.goods) + "件");
			if (!l.onSale(st)) return ShopServer.fail(l.stock() < l.num ? l.name() + "库存不足，仅剩" + l.stock() + "件" : l.name() + "已停售");
		}
		double amount;
		try {
			amount = Double.parseDouble(req.get("amount"));
		} catch (RuntimeException e) {
			return ShopServer.fail("订单金额有误");
		}
		if (Math.abs(amount - cart.total()) > 0.005 && !"1".equals(req.get("bargain"))) {
			// the app does not say bargain=1 when placing a bargain's order: the user's running bargain may price it
			Map<String, String> asBargain = new java.util.HashMap<>(req);
			asBargain.put("bargain", "1");
			Cart bargain = price(st, asBargain, uid, fault);
			if (bargain != null && Math.abs(amount - bargain.total()) <= 0.005) cart = bargain;
		}
		if (Math.abs(amount - cart.total()) > 0.005) return ShopServer.fail("商品价格已变化，请刷新购物车");

		JSONObject o = new JSONObject();
		String orderNo = new java.text.SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new java.util.Date()) + st.newId();
		o.put("order_no", orderNo);
		o.put("user_id", uid);
		o.put("state", 0);
		o.put("amount", cart.total());
		o.put("goods_amount", cart.goodsPrice);
		o.put("coupon_price", cart.couponPrice);
		o.put("address_id", address.getString("addressId"));
		o.put("consignee", address.getString("consignee"));
		o.put("add_time", StartEndpoints.now());
		o.put("pay_time", 0);
		o.put("pay_type", StartEndpoints.parseInt(req.get("payment_id"), 0));
		JSONArray goods = new JSONArray();
		for (Line l : cart.lines) {
			JSONObject g = new JSONObject();
			g.put("goods_id", l.goods.getIntValue("id"));
			g.put("spec_id", l.spec.getIntValue("id"));
			g.put("num", l.num);
			g.put("price", l.price);
			g.put("name", l.name());
			g.put("color", l.spec.getString("color"));
			g.put("size", l.spec.getString("size"));
			goods.add(g);
			l.spec.put("stock", l.stock() - l.num); // held for the order; a cancelled order gives it back
		}
		o.put("goods", goods);
		o.put("remark", req.getOrDefault("remark", ""));
		o.put("is_invoice", "1".equals(req.get("is_invoice")) ? "1" : "0");
		o.put("invoice_title", "1".equals(req.get("is_invoice")) ? req.getOrDefault("invoice_title", "") : "");
		o.put("invoice_code", "1".equals(req.get("is_invoice")) ? req.getOrDefault("invoice_code", "") : "");
		StringBuilder coupons = new StringBuilder();
		for (JSONObject c : cart.applied) coupons.append(coupons.length() > 0 ? "," : "").append(c.getString("id"));
		o.put("coupon_code", coupons.toString());
		o.put("bargain", cart.bargain);
		String proxyType = MallEndpoints.val(req, "proxy_type");
		if (proxyType != null) {
			o.put("proxy_type", proxyType);
			o.put("proxyPayUrl", StartEndpoints.img("index.php?m=Order&a=payWeb&order_no=" + orderNo + "&user_id=" + uid));
		}
		st.orders.add(o);

		JSONObject data = new JSONObject();
		data.put("orderNo", orderNo);
		data.put("orderName", cart.lines.get(0).name() + (cart.lines.size() > 1 ? "等" + cart.num + "件商品" : ""));
		data.put("orderAmount", money(cart.total()));
		data.put("proxyPayUrl", o.getString("proxyPayUrl"));
		data.put("payTime", String.valueOf(payLeft(o)));
		JSONObject r = ShopServer.ok("订单已提交");
		r.put("data", data);
		return r;
	}

	// ---- payment

	/** A pay order of the order over the channel, waiting for the channel's answer. */
	static JSONObject newPayment(ShopState st, JSONObject order, String channel) {
		JSONObject p = new JSONObject();
		String payNo = "P" + order.getString("order_no") + st.newId();
		p.put("pay_no", payNo);
		p.put("order_no", order.getString("order_no"));
		p.put("user_id", order.getString("user_id"));
		p.put("channel", channel);
		p.put("amount", order.getDoubleValue("amount"));
		p.put("paid", false);
		p.put("add_time", StartEndpoints.now());
		st.payments2.put(payNo, p);
		return p;
	}

	/** Order/alipay and Order/wxpay: a pay order for the channel, with what the channel's SDK is handed. */
	private static Object pay(ShopState st, Map<String, String> req, String channel) {
		String uid = AddressEndpoints.uid(st, req);
		if (uid == null) return ShopServer.fail("请先登录");
		String[] fault = new String[1];
		JSONObject order = payable(st, uid, MallEndpoints.val(req, "order_no"), fault);
		if (order == null) return ShopServer.fail(fault[0]);
		JSONObject p = newPayment(st, order, channel);
		String payNo = p.getString("pay_no"), total = money(order.getDoubleValue("amount"));
		JSONObject o = ShopServer.ok("");
		o.put("payno", payNo);
		if ("alipay".equals(channel)) {
			o.put("orderInfo", "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + payNo
					+ "\"&subject=\"订单" + order.getString("order_no") + "\"&body=\"" + order.getJSONArray("goods").size()
					+ "种商品\"&total_fee=\"" + total + "\"&notify_url=\"" + StartEndpoints.img("index.php?m=Order&a=payResult")
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\""
					+ Math.max(1, payLeft(order) / 60) + "m\"&sign=\"" + Integer.toHexString((payNo + total).hashCode())
					+ "\"&sign_type=\"RSA\"");
		} else {
			String prepay = "wx" + payNo, nonce = Integer.toHexString(payNo.hashCode()), time = String.valueOf(StartEndpoints.now());
			String sign = Integer.toHexString((prepay + nonce + time + total).hashCode()).toUpperCase(Locale.US);
			// both spellings: PayTools reads appid/prepayid/noncestr/timestamp, PayReturnResponce the camel-case ones
			o.put("appid", "YOUR_WX_APP_ID");
			o.put("appId", "YOUR_WX_APP_ID");
			o.put("partnerId", "1900000109");
			o.put("prepayid", prepay);
			o.put("prepayId", prepay);
			o.put("noncestr", nonce);
			o.put("nonceStr", nonce);
			o.put("timestamp", time);
			o.put("timeStamp", time);
			o.put("packageValue", "Sign=WXPay");
			o.put("sign", sign);
		}
		return o;
	}

	/** Order/payWeb: the web pay page of the order; with no pay channel reachable it can only leave the order unpaid. */
	private static Object payWeb(ShopState st, Map<String, String> req) throws Exception {
		String uid = AddressEndpoints.uid(st, req);
		String[] fault = new String[1];
		JSONObject order = uid == null ? null : payable(st, uid, MallEndpoints.val(req, "order_no"), fault);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付宝网页支付</title></head><body>");
		if (order == null) {
			String desc = uid == null ? "请先登录" : fault[0];
			html.append("<p>").append(desc).append("</p><a href=\"sdjj://payFalure?params=")
					.append(java.net.URLEncoder.encode("{\"desc\":\"" + desc + "\"}", "UTF-8")).append("\">返回</a>");
		} else {
			JSONObject p = newPayment(st, order, "web");
			html.append("<p>订单号：").append(order.getString("order_no")).append("</p><p>支付单号：").append(p.getString("pay_no"))
					.append("</p><p>应付金额：¥").append(money(order.getDoubleValue("amount"))).append("</p>")
					.append("<p>支付宝网关暂不可用，订单仍为待支付，请稍后在“待付款”中继续支付。</p><a href=\"sdjj://payFalure?params=")
					.append(java.net.URLEncoder.encode("{\"desc\":\"支付未完成\"}", "UTF-8"))
					.append("\">返回</a>");
		}
		return html.append("</body></html>").toString();
	}

	/**
	 * Order/payResult: the app reports the pay channel's success answer for pay_no; the pay order and its order
	 * become paid (once), and the answer shows the paid order.
	 */
	private static Object payResult(ShopState st, Map<String, String> req) {
		String uid = AddressEndpoints.uid(st, req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject p = st.payments2.get(MallEndpoints.val(req, "pay_no"));
		if (p == null || !uid.equals(p.getString("user_id"))) return ShopServer.fail("没有这个支付单");
		JSONObject order = order(st, p.getString("order_no"));
		if (order == null) return ShopServer.fail("没有这个订单");
		if (!p.getBooleanValue("paid")) {
			if (order.getIntValue("state") == 4) return ShopServer.fail("订单已取消，款项将原路退回");
			if (order.getIntValue("state") != 0) return ShopServer.fail("订单已由其他支付单支付");
			p.put("paid", true);
			p.put("pay_time", StartEndpoints.now());
			order.put("state", 1);
			order.put("pay_time", StartEndpoints.now());
			order.put("pay_type", "wxpay".equals(p.getString("channel")) ? 3 : "web".equals(p.getString("channel")) ? 2 : 1);
			order.put("pay_no", p.getString("pay_no"));
		}
		JSONObject data = new JSONObject();
		data.put("orderNo", order.getString("order_no"));
		int num = 0;
		JSONArray goods = new JSONArray();
		Set<String> specials = new HashSet<>();
		for (int i = 0; i < order.getJSONArray("goods").size(); i++) {
			JSONObject g = order.getJSONArray("goods").getJSONObject(i);
			num += g.getIntValue("num");
			JSONObject item = new JSONObject();
			item.put("goodId", g.getString("goods_id"));
			item.put("name", g.getString("name"));
			item.put("price", money(g.getDoubleValue("price")));
			item.put("shareUrl", StartEndpoints.img("wap/goods.html?goods_id=" + g.getString("goods_id")));
			JSONObject album = new JSONObject();
			album.put("img120url", StartEndpoints.img("img/g" + g.getString("goods_id") + ".png"));
			item.put("album", album);
			goods.add(item);
			JSONObject gs = st.goodsById(g.get("goods_id"));
			if (gs != null) specials.add(String.valueOf(gs.get("specialId")));
		}
		data.put("num", num);
		data.put("consignee", order.getString("consignee"));
		data.put("goodsPrice", money(order.getDoubleValue("amount")));
		data.put("goods", goods);
		// a coupon of the bought specials that the user has not taken yet is offered for the next order
		List<Integer> mine = ShopState.of(st.receivedCoupons, uid);
		for (int i = 0; i < st.coupons.size(); i++) {
			JSONObject c = st.coupons.getJSONObject(i);
			if (specials.contains(String.valueOf(c.get("specialId"))) && !mine.contains(c.getInteger("id"))) {
				data.put("receiveCoupon", true);
				data.put("couponId", c.getString("id"));
				data.put("couponImage", StartEndpoints.img("img/coupon" + c.getString("id") + ".png"));
				break;
			}
		}
		JSONObject o = ShopServer.ok("支付成功");
		o.put("data", data);
		return o;
	}

	/** Order/validateCoin: whether the order may still be paid (before the app hands it to a pay channel). */
	private static Object validateCoin(ShopState st, Map<String, String> req) {
		String uid = AddressEndpoints.uid(st, req);
		if (uid == null) return ShopServer.fail("请先登录");
		String[] fault = new String[1];
		for (String no : csv(req.get("order_no")))
			if (payable(st, uid, no, fault) == null) return ShopServer.fail(fault[0]);
		return ShopServer.ok("");
	}

	/** Order/countByNopay: the user's unpaid orders and the pay time left of the newest. */
	private static Object countByNopay(ShopState st, Map<String, String> req) {
		String uid = AddressEndpoints.uid(st, req);
		if (uid == null) return ShopServer.fail("请先登录");
		List<JSONObject> unpaid = unpaid(st, uid);
		int pieces = 0;
		for (JSONObject o : unpaid)
			for (int i = 0; i < o.getJSONArray("goods").size(); i++) pieces += o.getJSONArray("goods").getJSONObject(i).getIntValue("num");
		JSONObject data = new JSONObject();
		data.put("nopayCount", String.valueOf(unpaid.size()));
		data.put("payTime", unpaid.isEmpty() ? 0 : payLeft(unpaid.get(0)));
		data.put("nopayGoodsNum", String.valueOf(pieces));
		JSONObject o = ShopServer.ok("");
		o.put("data", data);
		return o;
	}

	private CartEndpoints() {
	}
}
