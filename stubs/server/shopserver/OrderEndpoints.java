/* The stand-in shop server's endpoints for the order jobs: the user's order lists (all, unpaid, to ship,
 * to receive; paged), cancelling and deleting orders, the proxy-pay check, the order detail with its goods,
 * steps and service contacts; returns (causes, applying with photos, the list, the detail, the courier
 * companies and the courier number); feedback, order complaints and the phone binding for extension lines.
 * Orders are those of ShopState.orders in the shared shape (state 0 unpaid, 1 paid, 2 shipped, 3 received,
 * 4 cancelled); the app knows them by its own codes (0 unpaid, 1 to ship, 5 to receive, 10 done, 20 closed
 * for want of payment, 21 cancelled). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderEndpoints {
	static final int PAGE = 10;
	/** Days the user has to send the goods back once a return is agreed. */
	static final int SEND_BACK_DAYS = 7;
	/** The shop's returns desk, where goods are sent back to. */
	static final String RETURN_CONSIGNEE = "闪电退货组", RETURN_MOBILE = "400-800-8888",
			RETURN_ADDRESS = "上海市浦东新区张江路88号闪电仓库";
	/** The shop's service line; each brand's pre-sale desk is an extension of it (the brand id). */
	static final String SERVICE_LINE = "400-800-8888";
	/** Complaint type that needs a photo (the app asks the same). */
	static final String PHOTO_COMPLAINT_TYPE = "7";

	static void register(ShopServer s) {
		s.on("Safe", "orderList", OrderEndpoints::orderList);
		s.on("Order", "orderList", (st, req) -> { // the older list: all orders, paged
			req.put("type", "1");
			return orderList(st, req);
		});
		s.on("Order", "waitGoodsList", (st, req) -> { // the older list: orders to receive, in one page
			req.put("type", "4");
			req.put("nowpage", "1");
			req.put("pagesize", "1000");
			return orderList(st, req);
		});
		s.on("Order", "nopayList", OrderEndpoints::nopayList);
		s.on("Order", "cancel", OrderEndpoints::cancel);
		s.on("Order", "del", OrderEndpoints::del);
		s.on("Order", "vOrderPay", OrderEndpoints::vOrderPay);
		s.on("Safe", "orderGoodsDetail", OrderEndpoints::detail);
		s.on("returnGoods", "cause", (st, req) -> {
			JSONObject o = ShopServer.ok("");
			JSONArray causes = new JSONArray();
			for (int i = 0; i < st.returnCauses.size(); i++) {
				JSONObject c = st.returnCauses.getJSONObject(i);
				JSONObject b = new JSONObject();
				b.put("cause", c.getString("cause"));
				b.put("desc", c.getString("desc"));
				b.put("default", i == 0 ? "1" : "0");
				b.put("mustTxt", c.getIntValue("mustTxt") == 1);
				b.put("mustImg", c.getIntValue("mustImg") == 1);
				causes.add(b);
			}
			o.put("refundCauses", causes);
			return o;
		});
		s.on("ReturnGoods", "returnGoods", (st, req) -> applyReturn(st, req, "uploadFile"));
		s.on("returnedGoods", "returnGoods", (st, req) -> { // the older form: the cause by its place, photos as image1..
			return applyReturn(st, req, "image");
		});
		s.on("Safe", "returnGoodsList", OrderEndpoints::returnList);
		s.on("Safe", "returnGoodsDetail", OrderEndpoints::returnDetail);
		s.on("returnGoods", "logisticsList", (st, req) -> {
			String uid = uid(req);
			if (uid == null) return ShopServer.fail("请先登录");
			if (myReturn(st, uid, req.get("return_no")) == null) return ShopServer.fail("没有这个退货单");
			JSONArray list = new JSONArray();
			for (int i = 0; i < st.logistics.size(); i++) {
				JSONObject l = st.logistics.getJSONObject(i);
				JSONObject b = new JSONObject();
				b.put("compayId", l.getString("id"));
				b.put("compayName", l.getString("name"));
				list.add(b);
			}
			JSONObject o = ShopServer.ok("");
			o.put("logistics", list);
			return o;
		});
		s.on("returnGoods", "deliveryNo", OrderEndpoints::deliveryNo);
		s.on("Other", "feedback", OrderEndpoints::feedback);
		s.on("Other", "complaint", OrderEndpoints::complaint);
		s.on("Other", "bindPhone", OrderEndpoints::bindPhone);
	}

	// ---- orders

	private static Object orderList(ShopState st, Map<String, String> req) {
		String uid = uid(req);
		if (uid == null) return ShopServer.fail("请先登录");
		int type = StartEndpoints.parseInt(req.get("type"), 1);
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject o : newestFirst(st, uid)) {
			int app = appState(o);
			if (type == 1 || type == 2 && app == 0 || type == 3 && app == 1 || type == 4 && app == 5) mine.add(o);
		}
		int page = Math.max(1, StartEndpoints.parseInt(req.get("nowpage"), 1));
		int size = Math.max(1, StartEndpoints.parseInt(req.get("pagesize"), PAGE));
		JSONArray orders = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) orders.add(listItem(st, mine.get(i)));
		JSONObject r = ShopServer.ok("");
		r.put("orders", orders);
		r.put("nextPage", page * size < mine.size() ? String.valueOf(page + 1) : "");
		r.put("totals", mine.size());
		long left = 0;
		for (JSONObject o : mine) if (appState(o) == 0) left = Math.max(left, CartEndpoints.payLeft(o));
		r.put("payTime", String.valueOf(left));
		r.put("shareData", shareData());
		return r;
	}

	private static Object nopayList(ShopState st, Map<String, String> req) {
		String uid = uid(req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONArray data = new JSONArray();
		for (JSONObject o : newestFirst(st, uid)) if (appState(o) == 0) data.add(listItem(st, o));
		JSONObject r = ShopServer.ok("");
		r.put("data", data);
		r.put("shareData", shareData());
		return r;
	}

	private static Object cancel(ShopState st, Map<String, String> req) {
		String uid = uid(req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject o = myOrder(st, uid, req.get("order_no"));
		if (o == null) return ShopServer.fail("没有这个订单");
		int app = appState(o);
		if (app == 21) return ShopServer.fail("订单已取消");
		if (app == 20) return ShopServer.fail("订单已超时关闭");
		if (app != 0) return ShopServer.fail("订单已支付，不能取消");
		o.put("state", 4);
		o.put("cancel_time", StartEndpoints.now());
		JSONArray goods = goods(o);
		for (int i = 0; i < goods.size(); i++) { // the stock held for the order goes back
			JSONObject g = goods.getJSONObject(i);
			JSONObject spec = spec(st, g);
			if (spec != null) spec.put("stock", spec.getIntValue("stock") + g.getIntValue("num"));
		}
		return ShopServer.ok("订单已取消");
	}

	private static Object del(ShopState st, Map<String, String> req) {
		String uid = uid(req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject o = myOrder(st, uid, req.get("order_no"));
		if (o == null) return ShopServer.fail("没有这个订单");
		int app = appState(o);
		if (app != 10 && app != 20 && app != 21) return ShopServer.fail("只能删除已完成或已取消的订单");
		st.orders.remove(o);
		return ShopServer.ok("订单已删除");
	}

	/** Whether the friend asked to pay (proxy pay) has paid the order. */
	private static Object vOrderPay(ShopState st, Map<String, String> req) {
		String uid = uid(req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject o = myOrder(st, uid, req.get("order_no"));
		if (o == null) return ShopServer.fail("没有这个订单");
		int state = o.getIntValue("state");
		if (state == 4) return ShopServer.fail("订单已取消");
		if (state == 0) return ShopServer.fail("好友还未付款");
		return ShopServer.ok("好友已付款");
	}

	private static Object detail(ShopState st, Map<String, String> req) {
		String uid = uid(req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject o = myOrder(st, uid, req.get("order_no"));
		if (o == null) return ShopServer.fail("没有这个订单");
		int app = appState(o);
		String orderNo = o.getString("order_no");
		JSONObject d = new JSONObject();
		d.put("orderId", orderId(o));
		d.put("orderNo", orderNo);
		d.put("orderName", orderName(o));
		d.put("orderState", app);
		d.put("stateText", stateText(app));
		d.put("orderTime", String.valueOf(o.getLongValue("add_time")));
		d.put("num", count(o));
		d.put("totalPrice", money(o.getDoubleValue("amount")));
		d.put("paymentId", String.valueOf(o.getIntValue("pay_type") > 0 ? o.getIntValue("pay_type") : 1));
		d.put("payno", o.getString("pay_no") == null ? "" : o.getString("pay_no"));
		d.put("payTime", app == 0 ? CartEndpoints.payLeft(o) : 0);
		d.put("isProxyPay", proxy(o) ? "1" : "0");
		if (proxy(o)) d.put("proxyPayUrl", o.getString("proxyPayUrl"));
		if (app == 0) d.put("reminder", "请在" + CartEndpoints.PAY_SECONDS / 60 + "分钟内完成支付，超时订单将自动关闭");
		JSONObject address = address(st, uid, o);
		d.put("consignee", address == null ? str(o, "consignee") : address.getString("consignee"));
		d.put("mobile", address == null ? "" : address.getString("mobile"));
		d.put("address", address == null ? "" : str(address, "provinceText") + str(address, "cityText")
				+ str(address, "districtText") + str(address, "address"));
		d.put("bestTime", address == null ? "" : str(address, "bestTime"));
		boolean invoice = "1".equals(o.getString("is_invoice")) || !str(o, "invoice_title").isEmpty();
		d.put("isInvoice", invoice ? 1 : 0);
		d.put("invoiceTitle", str(o, "invoice_title"));
		d.put("remark", str(o, "remark"));
		boolean complained = complaintOf(st, uid, orderNo) != null;
		d.put("isComplaint", complained ? "1" : "0");

		JSONArray items = new JSONArray();
		boolean canRebuy = false;
		JSONArray goods = goods(o);
		double goodsPrice = 0;
		for (int i = 0; i < goods.size(); i++) {
			JSONObject g = goods.getJSONObject(i);
			JSONObject item = goodsItem(st, g);
			goodsPrice += g.getDoubleValue("price") * g.getIntValue("num");
			JSONObject spec = spec(st, g);
			int stock = spec == null ? 0 : spec.getIntValue("stock");
			boolean onSale = st.goodsById(g.get("goods_id")) != null;
			item.put("isSale", onSale ? 1 : 0);
			item.put("stocknum", stock);
			if (onSale && stock > 0) canRebuy = true;
			item.put("crazyPrice", g.getDoubleValue("price"));
			item.put("goodsNum", String.valueOf(g.getIntValue("num")));
			item.put("isBask", basked(st, uid, orderNo, g) ? "1" : "0");
			boolean paid = app == 1 || app == 5 || app == 10;
			JSONObject ret = returnOf(st, uid, orderNo, g);
			item.put("showReturn", paid || ret != null ? "1" : "0");
			item.put("returnStatus", ret == null ? "0" : ret.getIntValue("state") == 3 ? "2" : "1");
			if (ret != null) item.put("returnNo", ret.getString("return_no"));
			item.put("apply", paid && ret == null ? "1" : "0");
			if (!paid) item.put("cause", "订单未支付，不能申请退货");
			item.put("returnPrice", money(g.getDoubleValue("price")));
			item.put("returnTotalPrice", money(g.getDoubleValue("price") * g.getIntValue("num")));
			if (ret != null) item.put("returnReminder", returnStateText(ret));
			items.add(item);
		}
		JSONArray groups = new JSONArray();
		JSONObject group = new JSONObject();
		group.put("item", items);
		groups.add(group);
		d.put("goods", groups);
		d.put("goodsPrice", "¥" + money(o.containsKey("goods_amount") ? o.getDoubleValue("goods_amount") : goodsPrice));
		JSONArray cut = new JSONArray();
		double coupon = o.getDoubleValue("coupon_price");
		if (coupon > 0) {
			JSONObject c = new JSONObject();
			c.put("name", "优惠券");
			c.put("price", "-¥" + money(coupon));
			cut.add(c);
		}
		d.put("cutPrice", cut);

		if (o.getIntValue("state") >= 2 && o.getIntValue("state") <= 3) {
			JSONObject company = ShopState.find(st.logistics, "id", o.get("logistics_company_id"));
			d.put("deliveryName", company == null ? "快递" : company.getString("name"));
			d.put("deliveryInnerNo", str(o, "delivery_no"));
			long shipTime = o.containsKey("ship_time") ? o.getLongValue("ship_time") : o.getLongValue("pay_time");
			d.put("deliveryTime", shipTime);
			JSONArray steps = new JSONArray(); // newest first
			if (o.getIntValue("state") == 3) steps.add(step(o.containsKey("receive_time") ? o.getLongValue("receive_time") : shipTime, "已签收，感谢您的购买"));
			steps.add(step(shipTime, "您的订单已由" + d.getString("deliveryName") + "揽收，运单号" + str(o, "delivery_no")));
			d.put("step", steps);
		}

		// service: the brand's pre-sale desk by phone (an extension of the service line), after-sale online
		JSONObject first = goods.isEmpty() ? null : st.goodsById(goods.getJSONObject(0).get("goods_id"));
		JSONObject brand = first == null ? null : ShopState.find(st.brands, "id", first.get("brandId"));
		if (brand != null) {
			d.put("supplierName", brand.getString("name"));
			d.put("preSalePhone", SERVICE_LINE + "," + brand.getString("id"));
			d.put("shopId", brand.getString("id"));
		}
		d.put("kfShow", "0");
		d.put("returnShow", "1");
		d.put("afterSalePhone", "");

		JSONObject r = ShopServer.ok("");
		r.put("isShopping", canRebuy ? "1" : "0");
		r.put("isComplaint", complained ? "1" : "0");
		r.put("data", d);
		return r;
	}

	// ---- returns

	/** Applies for a return of one goods line of a paid order: the cause must be one the shop knows, with the
	 *  explanation and photos that cause asks for. The older form (photos as image1.., base64) names the
	 *  cause by its place in the app's list. */
	private static Object applyReturn(ShopState st, Map<String, String> req, String photoField) {
		String uid = uid(req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject o = myOrder(st, uid, req.get("order_no"));
		if (o == null) return ShopServer.fail("没有这个订单");
		int state = o.getIntValue("state");
		if (state < 1 || state > 3) return ShopServer.fail("订单未支付，不能申请退货");
		JSONObject line = null;
		JSONArray goods = goods(o);
		for (int i = 0; i < goods.size(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if (g.getString("goods_id").equals(req.get("goods_id"))
					&& (req.get("spec_id") == null || g.getString("spec_id").equals(req.get("spec_id")))) line = g;
		}
		if (line == null) return ShopServer.fail("订单中没有这件商品");
		if (returnOf(st, uid, o.getString("order_no"), line) != null) return ShopServer.fail("这件商品已申请过退货");
		JSONObject cause = ShopState.find(st.returnCauses, "cause", req.get("cause"));
		if (cause == null) return ShopServer.fail("请选择退货原因");
		int num = StartEndpoints.parseInt(req.get("number"), 0);
		if (num < 1 || num > line.getIntValue("num")) return ShopServer.fail("退货数量有误");
		String explain = req.get("explain") == null ? "" : req.get("explain").trim();
		if (cause.getIntValue("mustTxt") == 1 && explain.length() < 2) return ShopServer.fail("请填写退货说明（至少2个字）");
		JSONArray photos = new JSONArray();
		for (int i = 0; i <= 3; i++) {
			String p = req.get(photoField + i);
			if (p != null && !p.isEmpty()) photos.add(photoField.equals("image") ? p.length() : Integer.parseInt(p));
		}
		if (cause.getIntValue("mustImg") == 1 && photos.isEmpty()) return ShopServer.fail("请上传商品照片");
		JSONObject r = new JSONObject();
		String returnNo = "R" + o.getString("order_no") + st.newId();
		r.put("return_no", returnNo);
		r.put("user_id", uid);
		r.put("order_no", o.getString("order_no"));
		r.put("goods_id", line.get("goods_id"));
		r.put("spec_id", line.get("spec_id"));
		r.put("num", num);
		r.put("price", line.getDoubleValue("price"));
		r.put("cause", cause.getString("cause"));
		r.put("explain", explain);
		r.put("photos", photos);
		r.put("state", 0);
		r.put("add_time", StartEndpoints.now());
		st.returns.add(r);
		MessageEndpoints.addMessage(st, uid, "return", "退货申请已提交",
				"您的退货申请（" + str(line, "name") + "，" + cause.getString("desc") + "）已提交，请等待审核", "return_no", returnNo);
		JSONObject ok = ShopServer.ok("退货申请已提交");
		ok.put("returnNo", returnNo);
		return ok;
	}

	private static Object returnList(ShopState st, Map<String, String> req) {
		String uid = uid(req);
		if (uid == null) return ShopServer.fail("请先登录");
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject r : st.returns) if (uid.equals(r.getString("user_id"))) mine.add(0, r);
		int page = Math.max(1, StartEndpoints.parseInt(req.get("nowpage"), 1));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(mine.size(), page * PAGE); i++) {
			JSONObject r = mine.get(i);
			JSONObject line = returnLine(st, r);
			JSONObject b = new JSONObject();
			b.put("returnNo", r.getString("return_no"));
			b.put("state", returnStateText(r));
			b.put("totalPrice", money(r.getDoubleValue("price") * r.getIntValue("num")));
			JSONObject g = goodsItem(st, line);
			g.put("num", String.valueOf(r.getIntValue("num")));
			b.put("goods", g);
			list.add(b);
		}
		JSONObject o = ShopServer.ok("");
		o.put("orders", list);
		o.put("nextPage", page * PAGE < mine.size() ? String.valueOf(page + 1) : "");
		return o;
	}

	private static Object returnDetail(ShopState st, Map<String, String> req) {
		String uid = uid(req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject r = myReturn(st, uid, req.get("return_no"));
		if (r == null) return ShopServer.fail("没有这个退货单");
		int state = r.getIntValue("state");
		JSONObject order = myOrder(st, uid, r.getString("order_no"));
		JSONObject o = ShopServer.ok("");
		o.put("orderNo", r.getString("order_no"));
		if (state >= 1) { // the return address once the shop agreed
			o.put("bConsignee", RETURN_CONSIGNEE);
			o.put("bMobile", RETURN_MOBILE);
			o.put("bAddress", RETURN_ADDRESS);
		}
		o.put("info", state == 0 ? "退货申请已提交，请等待审核"
				: state == 1 ? "审核已通过，请在<font color='#ef485a'>" + SEND_BACK_DAYS + "天</font>内寄回商品并填写物流单号"
				: state == 2 ? "商品已寄回，商家收货后将为您退款" : "退款已完成，款项将原路退回");
		if (state == 1 || state == 2) {
			long agreed = r.containsKey("agree_time") ? r.getLongValue("agree_time") : r.getLongValue("add_time");
			o.put("submitTime", String.valueOf(Math.max(0, agreed + SEND_BACK_DAYS * 86400L - StartEndpoints.now())));
		}
		JSONObject pay = order == null ? null : ShopState.find(st.payments, "payId", order.getIntValue("pay_type"));
		o.put("payName", pay == null ? "" : pay.getString("payName"));
		JSONObject address = order == null ? null : address(st, uid, order);
		o.put("bestTime", address == null ? "" : str(address, "bestTime"));
		o.put("isInvoice", order != null && !str(order, "invoice_title").isEmpty() ? 1 : 0);
		o.put("invoiceTitle", order == null ? "" : str(order, "invoice_title"));
		o.put("remark", order == null ? "" : str(order, "remark"));
		o.put("logisticsCompanyId", str(r, "logistics_company_id"));
		o.put("deliveryInnerNo", str(r, "delivery_no"));
		o.put("showDelivery", state >= 2 ? 1 : 0);
		JSONArray steps = new JSONArray();
		if (state >= 2) {
			JSONObject company = ShopState.find(st.logistics, "id", r.get("logistics_company_id"));
			steps.add(step(r.getLongValue("send_time"), "您已通过" + (company == null ? "快递" : company.getString("name"))
					+ "寄回商品，运单号" + str(r, "delivery_no")));
		}
		o.put("step", steps);
		JSONObject line = returnLine(st, r);
		JSONObject g = goodsItem(st, line);
		g.put("num", String.valueOf(r.getIntValue("num")));
		g.put("isSale", st.goodsById(r.get("goods_id")) != null ? 1 : 0);
		o.put("goods", g);
		JSONArray prices = new JSONArray();
		JSONObject p = new JSONObject();
		p.put("name", "退款金额");
		p.put("price", "¥" + money(r.getDoubleValue("price") * r.getIntValue("num")));
		prices.add(p);
		o.put("returnPrice", prices);
		String[] names = {"申请退货", "审核退货", "寄回商品", "商家收货", "退款"};
		int[] reached = {0, 1, 2, 3, 3};
		JSONArray status = new JSONArray();
		for (int i = 0; i < names.length; i++) {
			JSONObject s = new JSONObject();
			s.put("statusName", names[i]);
			s.put("activate", state >= reached[i] ? 1 : 0);
			status.add(s);
		}
		o.put("status", status);
		return o;
	}

	/** The user enters the courier and number of the goods sent back (and may correct them until received). */
	private static Object deliveryNo(ShopState st, Map<String, String> req) {
		String uid = uid(req);
		if (uid == null) return ShopServer.fail("请先登录");
		JSONObject r = myReturn(st, uid, req.get("return_no"));
		if (r == null) return ShopServer.fail("没有这个退货单");
		int state = r.getIntValue("state");
		if (state == 0) return ShopServer.fail("退货申请尚未审核通过");
		if (state >= 3) return ShopServer.fail("商家已收货，不能修改物流信息");
		JSONObject company = ShopState.find(st.logistics, "id", req.get("logistics_company_id"));
		if (company == null) return ShopServer.fail("请选择物流公司");
		String no = req.get("delivery_no") == null ? "" : req.get("delivery_no").trim();
		if (!no.matches("[A-Za-z0-9]{6,20}")) return ShopServer.fail("物流单号有误");
		r.put("logistics_company_id", company.getIntValue("id"));
		r.put("delivery_no", no);
		r.put("send_time", StartEndpoints.now());
		r.put("state", 2);
		return ShopServer.ok("物流信息已提交");
	}

	// ---- feedback, complaints, phone binding

	private static Object feedback(ShopState st, Map<String, String> req) {
		String text = req.get("msg_content") == null ? "" : req.get("msg_content").trim();
		if (text.isEmpty()) return ShopServer.fail("请填写反馈信息");
		if (text.length() < 2) return ShopServer.fail("输入字数不低于2位");
		JSONObject f = new JSONObject();
		f.put("kind", "feedback");
		f.put("content", text);
		f.put("version", str(req, "version"));
		f.put("time", StartEndpoints.now());
		ShopState.of(st.feedback, uid(req)).add(f);
		return ShopServer.ok("感谢您的反馈");
	}

	private static Object complaint(ShopState st, Map<String, String> req) {
		String uid = uid(req);
		if (uid == null) return ShopServer.fail("请先登录");
		String orderNo = req.get("order_no");
		if (myOrder(st, uid, orderNo) == null) return ShopServer.fail("没有这个订单");
		if (complaintOf(st, uid, orderNo) != null) return ShopServer.fail("该订单已投诉，请等待处理");
		String types = req.get("type") == null ? "" : req.get("type").trim();
		if (!types.matches("\\d+(,\\d+)*")) return ShopServer.fail("请选择投诉类型");
		String content = req.get("content") == null ? "" : req.get("content").trim();
		if (content.length() < 2) return ShopServer.fail("请填写投诉信息（至少2个字）");
		JSONArray photos = new JSONArray();
		for (int i = 0; i <= 3; i++) if (req.get("uploadFile" + i) != null) photos.add(Integer.parseInt(req.get("uploadFile" + i)));
		if (("," + types + ",").contains("," + PHOTO_COMPLAINT_TYPE + ",") && photos.isEmpty()) return ShopServer.fail("请上传图片");
		JSONObject c = new JSONObject();
		c.put("kind", "complaint");
		c.put("order_no", orderNo);
		c.put("types", types);
		c.put("content", content);
		c.put("photos", photos);
		c.put("version", str(req, "version"));
		c.put("time", StartEndpoints.now());
		ShopState.of(st.feedback, uid).add(c);
		return ShopServer.ok("您的投诉已受理");
	}

	/** Binds the user's own mobile to an extension of a service line, so that the call reaches that desk. */
	private static Object bindPhone(ShopState st, Map<String, String> req) {
		JSONObject user = st.user(uid(req));
		if (user == null) return ShopServer.fail("请先登录");
		if (!user.getString("mobile").equals(req.get("mobile"))) return ShopServer.fail("手机号与登录账号不符");
		String ext = req.get("ext_code") == null ? "" : req.get("ext_code");
		String phone = req.get("phone") == null ? "" : req.get("phone");
		if (!ext.matches("\\d+") || !phone.matches("[\\d-]{5,}")) return ShopServer.fail("电话号码有误");
		JSONObject bind = new JSONObject();
		bind.put("phone", phone);
		bind.put("ext_code", ext);
		bind.put("time", StartEndpoints.now());
		user.put("phoneBind", bind);
		return ShopServer.ok("");
	}

	// ---- helpers

	static String uid(Map<String, String> req) {
		String uid = req.get("user_id");
		return uid == null || uid.trim().isEmpty() || "null".equals(uid.trim()) ? null : uid.trim();
	}

	/** The app's code of an order's state. */
	static int appState(JSONObject o) {
		switch (o.getIntValue("state")) {
			case 0:
				return CartEndpoints.payLeft(o) > 0 ? 0 : 20;
			case 1:
				return 1;
			case 2:
				return 5;
			case 3:
				return 10;
			default:
				return 21;
		}
	}

	static JSONObject stateText(int app) {
		JSONObject t = new JSONObject();
		t.put("text", app == 0 ? "待付款" : app == 1 ? "待发货" : app == 5 ? "待收货" : app == 10 ? "已完成" : app == 20 ? "已关闭" : "已取消");
		t.put("color", app == 0 ? "#ff5a5f" : app == 1 ? "#ff9900" : app == 5 ? "#2a9df4" : app == 10 ? "#4caf50" : "#999999");
		return t;
	}

	private static List<JSONObject> newestFirst(ShopState st, String uid) {
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject o : st.orders) if (uid.equals(o.getString("user_id"))) mine.add(o);
		mine.sort((a, b) -> Long.compare(b.getLongValue("add_time"), a.getLongValue("add_time")));
		return mine;
	}

	static JSONObject myOrder(ShopState st, String uid, String orderNo) {
		for (JSONObject o : st.orders)
			if (o.getString("order_no").equals(orderNo) && uid.equals(o.getString("user_id"))) return o;
		return null;
	}

	private static JSONObject myReturn(ShopState st, String uid, String returnNo) {
		for (JSONObject r : st.returns)
			if (r.getString("return_no").equals(returnNo) && uid.equals(r.getString("user_id"))) return r;
		return null;
	}

	private static JSONObject returnOf(ShopState st, String uid, String orderNo, JSONObject line) {
		for (JSONObject r : st.returns)
			if (uid.equals(r.getString("user_id")) && orderNo.equals(r.getString("order_no"))
					&& r.getString("goods_id").equals(line.getString("goods_id"))
					&& String.valueOf(r.get("spec_id")).equals(String.valueOf(line.get("spec_id")))) return r;
		return null;
	}

	/** The order line a return is of (or a line made from the return itself if the order is gone). */
	private static JSONObject returnLine(ShopState st, JSONObject r) {
		for (JSONObject o : st.orders) {
			if (!o.getString("order_no").equals(r.getString("order_no"))) continue;
			JSONArray goods = goods(o);
			for (int i = 0; i < goods.size(); i++)
				if (goods.getJSONObject(i).getString("goods_id").equals(r.getString("goods_id"))) return goods.getJSONObject(i);
		}
		JSONObject line = new JSONObject();
		line.put("goods_id", r.get("goods_id"));
		line.put("spec_id", r.get("spec_id"));
		line.put("price", r.getDoubleValue("price"));
		line.put("num", r.getIntValue("num"));
		JSONObject g = st.goodsById(r.get("goods_id"));
		line.put("name", g == null ? "" : g.getString("name"));
		return line;
	}

	static String returnStateText(JSONObject r) {
		switch (r.getIntValue("state")) {
			case 0:
				return "待审核";
			case 1:
				return "待寄回";
			case 2:
				return "待退款";
			default:
				return "已退款";
		}
	}

	private static JSONObject complaintOf(ShopState st, String uid, String orderNo) {
		for (JSONObject f : ShopState.of(st.feedback, uid))
			if ("complaint".equals(f.getString("kind")) && String.valueOf(orderNo).equals(f.getString("order_no"))) return f;
		return null;
	}

	private static boolean basked(ShopState st, String uid, String orderNo, JSONObject line) {
		for (JSONObject b : st.baskOrders)
			if (uid.equals(b.getString("user_id")) && orderNo.equals(b.getString("order_no"))
					&& line.getString("goods_id").equals(b.getString("goods_id"))) return true;
		return false;
	}

	private static JSONObject address(ShopState st, String uid, JSONObject order) {
		for (JSONObject a : ShopState.of(st.addresses, uid))
			if (String.valueOf(a.get("addressId")).equals(String.valueOf(order.get("address_id")))) return a;
		return null;
	}

	private static JSONObject spec(ShopState st, JSONObject line) {
		JSONObject g = st.goodsById(line.get("goods_id"));
		JSONArray specs = g == null ? null : g.getJSONArray("specs");
		return specs == null ? null : ShopState.find(specs, "id", line.get("spec_id"));
	}

	private static JSONArray goods(JSONObject o) {
		JSONArray g = o.getJSONArray("goods");
		return g == null ? new JSONArray() : g;
	}

	private static int count(JSONObject o) {
		int n = 0;
		JSONArray goods = goods(o);
		for (int i = 0; i < goods.size(); i++) n += goods.getJSONObject(i).getIntValue("num");
		return n;
	}

	private static String orderId(JSONObject o) {
		return o.containsKey("order_id") ? o.getString("order_id") : o.getString("order_no");
	}

	private static String orderName(JSONObject o) {
		JSONArray goods = goods(o);
		if (goods.isEmpty()) return "";
		return str(goods.getJSONObject(0), "name") + (goods.size() > 1 ? "等" + count(o) + "件商品" : "");
	}

	private static boolean proxy(JSONObject o) {
		String t = o.getString("proxy_type");
		return t != null && !t.isEmpty() && !"0".equals(t);
	}

	private static String img(Object goodsId) {
		return StartEndpoints.img("img/g" + goodsId + ".png");
	}

	/** An order line as the app's goods rows read it. */
	private static JSONObject goodsItem(ShopState st, JSONObject line) {
		JSONObject g = new JSONObject();
		g.put("goodsId", line.getString("goods_id"));
		g.put("specId", line.getString("spec_id"));
		JSONObject spec = spec(st, line);
		g.put("goodsName", str(line, "name"));
		g.put("imgUrl", img(line.get("goods_id")));
		g.put("price", money(line.getDoubleValue("price")));
		g.put("num", String.valueOf(line.getIntValue("num")));
		g.put("skuSize", line.containsKey("size") ? str(line, "size") : spec == null ? "" : str(spec, "size"));
		g.put("color", line.containsKey("color") ? str(line, "color") : spec == null ? "" : str(spec, "color"));
		return g;
	}

	/** An order as the app's order lists read it (OrderListData). */
	private static JSONObject listItem(ShopState st, JSONObject o) {
		int app = appState(o);
		String uid = o.getString("user_id");
		JSONObject d = new JSONObject();
		d.put("orderId", orderId(o));
		d.put("orderNo", o.getString("order_no"));
		d.put("orderName", orderName(o));
		d.put("orderAmount", money(o.getDoubleValue("amount")));
		d.put("orderState", String.valueOf(app));
		d.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(o.getLongValue("add_time") * 1000)));
		d.put("num", String.valueOf(count(o)));
		d.put("paymentId", String.valueOf(o.getIntValue("pay_type") > 0 ? o.getIntValue("pay_type") : 1));
		d.put("isProxyPay", proxy(o) ? "1" : "0");
		if (proxy(o)) d.put("proxyPayUrl", o.getString("proxyPayUrl"));
		d.put("stateText", stateText(app));
		if (app == 5) {
			JSONObject company = ShopState.find(st.logistics, "id", o.get("logistics_company_id"));
			JSONObject delivery = new JSONObject();
			delivery.put("deliveryName", company == null ? "快递" : company.getString("name"));
			delivery.put("text", "已由" + delivery.getString("deliveryName") + "发出，运单号" + str(o, "delivery_no"));
			d.put("delivery", delivery);
		}
		JSONArray goods = goods(o);
		JSONArray items = new JSONArray(), album = new JSONArray();
		if (!goods.isEmpty()) d.put("goodsId", goods.getJSONObject(0).getString("goods_id"));
		for (int i = 0; i < goods.size(); i++) {
			JSONObject line = goods.getJSONObject(i);
			JSONObject item = goodsItem(st, line);
			JSONObject ret = returnOf(st, uid, o.getString("order_no"), line);
			item.put("returnStatus", ret == null ? "" : ret.getIntValue("state") == 3 ? "2" : "1");
			item.put("isBask", (app == 5 || app == 10) && !basked(st, uid, o.getString("order_no"), line)); // may still be basked
			items.add(item);
			JSONObject a = new JSONObject();
			a.put("title", str(line, "name"));
			a.put("img640url", img(line.get("goods_id")));
			a.put("img320url", img(line.get("goods_id")));
			a.put("img120url", img(line.get("goods_id")));
			album.add(a);
		}
		d.put("goods", items);
		d.put("album", album);
		return d;
	}

	static JSONArray shareData() {
		JSONArray a = new JSONArray();
		a.add("1");
		a.add("3");
		a.add("6");
		return a;
	}

	private static JSONObject step(long time, String text) {
		JSONObject s = new JSONObject();
		s.put("times", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time * 1000)));
		s.put("text", text);
		return s;
	}

	private static String str(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null ? "" : v;
	}

	private static String str(Map<String, String> req, String key) {
		String v = req.get(key);
		return v == null ? "" : v;
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private OrderEndpoints() {
	}
}
