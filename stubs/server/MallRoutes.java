package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城, 抽奖和收货地址, against the store's "users" (gold, cash). Seed data: the "mall" key of
 * data.json: goods (cat 0 金币兑换, 1 金币+现金, 2 抽奖), pageSize, and the lottery rule winEvery (every n-th draw
 * of a good wins while prizes are left).
 * <ul>
 * <li>app_goods_list.php?page=&amp;cat= (GoodsListCallback, GoodsListCallback2, MallListCallback): MallBean
 * {error, goodsList[{id, title, thumb, money}]}, page by page from 0.</li>
 * <li>app_goods_show.php?id= (MallDetailCallback, MallCashDetailCallback, MallPraiseCallback, PraiseDetailCallback):
 * MallDetail {error, goodsShow[MallDetailShow]}.</li>
 * <li>app_integral_exchange.php (ExchangeCallback, ExchangeCallback2) and cash_exchange.php (CashExGoodsCallback),
 * POST uid, id, count, name, phone, address: FormBean {error, msg, integral{data}, exchange[{integral, gold_count}]};
 * takes the gold (and for cash goods the cash) from the user, refuses when short or sold out.</li>
 * <li>lottery.php, POST id, uid (MallPraiseBuyCallback) and lottery_exchange.php, POST uid, exchange_id, name, phone,
 * address (MallPraiseAwardCallback): answered in GBK, as MallPraiseActivity reads them.</li>
 * <li>userinfo.php, POST uid, act=get|save, name, tel, address (AddressLoadCallback, AddressSaveCallback): the
 * shipping address; an empty name is refused.</li>
 * <li>draw/index.php?s=/Index/index|/Mi/index&amp;uid= (LockDrawActivity, XiaoMiActivity): the lottery web page.</li>
 * <li>attachments/&lt;file&gt;: the goods pictures (a grey PNG).</li>
 * </ul>
 */
class MallRoutes {

	static final Charset GBK = Charset.forName("GBK");

	final StandInServer server;
	final List<JSONObject> goods = new ArrayList<>();
	final int pageSize;
	/** uid → {name, tel, address} */
	final Map<String, JSONObject> addresses = new LinkedHashMap<>();
	/** exchange_id → {uid, id, claimed}: prizes won in the lottery */
	final Map<String, JSONObject> prizes = new LinkedHashMap<>();
	/** every exchange and claimed prize: {uid, id, name, phone, address} */
	final List<JSONObject> orders = new ArrayList<>();

	private MallRoutes(StandInServer server, JSONObject seed) {
		this.server = server;
		for (Object o : seed.getJSONArray("goods")) {
			goods.add((JSONObject) o);
		}
		pageSize = seed.getIntValue("pageSize");
	}

	static void install(StandInServer s, JSONObject seed) {
		MallRoutes m = new MallRoutes(s, seed);
		for (JSONObject g : m.goods) {
			for (Object img : g.getJSONArray("image")) {
				s.route("/attachments/" + img, r -> r.replyBytes(UserRoutes.GREY_PNG, "image/png"));
			}
		}
		s.route("/api/2.0.3/app_goods_list.php", m::list);
		s.route("/api/2.0.3/app_goods_show.php", m::show);
		s.route("/api/2.0.3/app_integral_exchange.php", r -> m.exchange(r, false));
		s.route("/api/2.0.3/cash_exchange.php", r -> m.exchange(r, true));
		s.route("/api/2.0.3/lottery.php", r -> gbk(r, m.lottery(r)));
		s.route("/api/2.0.3/lottery_exchange.php", r -> gbk(r, m.claim(r)));
		s.route("/api/app/userinfo.php", m::address);
		s.route("/api/app/draw/index.php", m::drawPage);
	}

	static String gbk(StandInServer.Request r, String json) {
		return r.replyBytes(json.getBytes(GBK), "application/json; charset=GBK");
	}

	JSONObject good(String id) {
		for (JSONObject g : goods) {
			if (g.getString("id").equals(id)) {
				return g;
			}
		}
		return null;
	}

	/** The price as the list and the cash pages show it: "300金币+20元", "500金币", "50金币/次". */
	static String money(JSONObject g) {
		switch (g.getIntValue("cat")) {
		case 1:
			return g.getIntValue("integral") + "金币+" + g.getString("cash") + "元";
		case 2:
			return g.getIntValue("integral") + "金币/次";
		default:
			return g.getIntValue("integral") + "金币";
		}
	}

	String list(StandInServer.Request req) {
		int cat = Integer.parseInt(req.param("cat").isEmpty() ? "0" : req.param("cat"));
		int page = Integer.parseInt(req.param("page").isEmpty() ? "0" : req.param("page"));
		List<JSONObject> ofCat = new ArrayList<>();
		for (JSONObject g : goods) {
			if (g.getIntValue("cat") == cat) {
				ofCat.add(g);
			}
		}
		JSONArray items = new JSONArray();
		for (int i = page * pageSize; i >= 0 && i < ofCat.size() && i < (page + 1) * pageSize; i++) {
			JSONObject g = ofCat.get(i);
			JSONObject item = new JSONObject(true);
			item.put("id", g.getString("id"));
			item.put("title", g.getString("title"));
			item.put("thumb", "http://bbs.shop.example/attachments/" + g.getJSONArray("image").getString(0));
			item.put("money", money(g));
			items.add(item);
		}
		JSONObject o = new JSONObject(true);
		o.put("error", "0");
		o.put("goodsList", items);
		return o.toJSONString();
	}

	String show(StandInServer.Request req) {
		JSONObject g = good(req.param("id"));
		JSONObject o = new JSONObject(true);
		if (g == null) {
			o.put("error", "1");
			return o.toJSONString();
		}
		JSONObject s = new JSONObject(true);
		for (String k : new String[] {"id", "title", "image", "price", "pay", "time", "rule", "notice", "content",
				"name_list"}) {
			s.put(k, g.get(k));
		}
		s.put("integral", g.getString("integral"));
		s.put("money", money(g));
		s.put("state", g.getString("state"));
		s.put("count", g.getString("count"));
		o.put("error", "0");
		JSONArray list = new JSONArray();
		list.add(s);
		o.put("goodsShow", list);
		return o.toJSONString();
	}

	/** FormBean: msg and integral.data carry the same words (the callers read one or the other). */
	static String form(String error, String msg, JSONObject exchange) {
		JSONObject o = new JSONObject(true);
		o.put("error", error);
		o.put("msg", msg);
		JSONObject integral = new JSONObject(true);
		integral.put("data", msg);
		o.put("integral", integral);
		JSONArray list = new JSONArray();
		if (exchange != null) {
			list.add(exchange);
		}
		o.put("exchange", list);
		return o.toJSONString();
	}

	String exchange(StandInServer.Request req, boolean cash) {
		JSONObject u = server.users.get(req.param("uid"));
		JSONObject g = good(req.param("id"));
		if (u == null) {
			return form("1", "请先登录", null);
		}
		if (g == null || g.getIntValue("cat") != (cash ? 1 : 0)) {
			return form("1", "没有这个商品", null);
		}
		if (req.param("name").trim().isEmpty() || req.param("phone").trim().isEmpty()
				|| req.param("address").trim().isEmpty()) {
			return form("1", "请填写完整的收货信息", null);
		}
		if (g.getIntValue("state") >= g.getIntValue("count")) {
			return form("1", "该商品已兑完", null);
		}
		int gold = u.getIntValue("gold");
		int needGold = g.getIntValue("integral");
		if (gold < needGold) {
			return form("1", "金币不足，兑换失败", null);
		}
		java.math.BigDecimal money = new java.math.BigDecimal(u.getString("cash"));
		java.math.BigDecimal needCash = new java.math.BigDecimal(cash ? g.getString("cash") : "0");
		if (money.compareTo(needCash) < 0) {
			return form("1", "零钱不足，兑换失败", null);
		}
		u.put("gold", String.valueOf(gold - needGold));
		if (cash) {
			u.put("cash", money.subtract(needCash).setScale(2).toPlainString());
		}
		g.put("state", String.valueOf(g.getIntValue("state") + 1));
		order(req, g);
		JSONObject ex = new JSONObject(true);
		ex.put("integral", needGold);
		ex.put("gold_count", u.getString("gold"));
		return form("0", "兑换成功", ex);
	}

	void order(StandInServer.Request req, JSONObject g) {
		JSONObject o = new JSONObject(true);
		o.put("uid", req.param("uid"));
		o.put("id", g.getString("id"));
		for (String k : new String[] {"name", "phone", "address"}) {
			o.put(k, req.param(k));
		}
		orders.add(o);
	}

	static String praise(String error, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("error", error);
		o.put("msg", msg);
		return o.toJSONString();
	}

	/** One draw: costs the good's integral; every winEvery-th draw of the good wins while prizes are left. */
	String lottery(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		JSONObject g = good(req.param("id"));
		if (u == null) {
			return praise("1", "请先登录");
		}
		if (g == null || g.getIntValue("cat") != 2) {
			return praise("1", "没有这个奖品");
		}
		int gold = u.getIntValue("gold");
		if (gold < g.getIntValue("integral")) {
			return praise("1", "金币不足，无法抽奖");
		}
		u.put("gold", String.valueOf(gold - g.getIntValue("integral")));
		int draws = g.getIntValue("draws") + 1;
		g.put("draws", draws);
		boolean won = draws % g.getIntValue("winEvery") == 0 && g.getIntValue("state") < g.getIntValue("count");
		JSONObject o = new JSONObject(true);
		o.put("error", "0");
		o.put("succeed", String.valueOf(won));
		o.put("gold_count", u.getString("gold"));
		if (won) {
			g.put("state", String.valueOf(g.getIntValue("state") + 1));
			String exchangeId = "p" + (prizes.size() + 1);
			JSONObject p = new JSONObject(true);
			p.put("uid", u.getString("id"));
			p.put("id", g.getString("id"));
			prizes.put(exchangeId, p);
			o.put("exchange_id", exchangeId);
			o.put("msg", "恭喜您中奖了");
		} else {
			o.put("msg", "很遗憾，没有抽中");
		}
		return o.toJSONString();
	}

	/** 领奖: the prize must be the user's and not yet claimed; the winner's name joins the good's name_list. */
	String claim(StandInServer.Request req) {
		JSONObject p = prizes.get(req.param("exchange_id"));
		if (p == null || !p.getString("uid").equals(req.param("uid"))) {
			return praise("1", "没有这个奖品");
		}
		if (p.getBooleanValue("claimed")) {
			return praise("1", "奖品已经领取过了");
		}
		if (req.param("name").trim().isEmpty() || req.param("address").trim().isEmpty()) {
			return praise("1", "请填写完整的收货信息");
		}
		p.put("claimed", true);
		JSONObject g = good(p.getString("id"));
		order(req, g);
		g.getJSONArray("name_list").add(server.users.get(p.getString("uid")).getString("nickname"));
		return praise("0", "领奖成功");
	}

	/** AddressLoadCallback / AddressSaveCallback read {error, name, tel, address} with org.json. */
	String address(StandInServer.Request req) {
		JSONObject o = new JSONObject(true);
		if (!server.users.containsKey(req.param("uid"))) {
			o.put("error", "1");
			return o.toJSONString();
		}
		if ("save".equals(req.param("act"))) {
			if (req.param("name").trim().isEmpty()) {
				o.put("error", "1");
				return o.toJSONString();
			}
			JSONObject a = new JSONObject(true);
			for (String k : new String[] {"name", "tel", "address"}) {
				a.put(k, req.param(k).trim());
			}
			addresses.put(req.param("uid"), a);
			o.put("error", "0");
			return o.toJSONString();
		}
		o.put("error", "0");
		JSONObject a = addresses.get(req.param("uid"));
		for (String k : new String[] {"name", "tel", "address"}) {
			o.put(k, a == null ? "" : a.getString(k));
		}
		return o.toJSONString();
	}

	/** The lottery page: the user's gold and the goods to draw for (s=/Mi/index is the 小米 draw). */
	String drawPage(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>抽奖</title></head><body>");
		html.append("<h2>").append(req.param("s").startsWith("/Mi/") ? "小米抽奖" : "抽抽乐").append("</h2>");
		if (u == null) {
			html.append("<p>请先登录</p>");
		} else {
			html.append("<p>").append(u.getString("nickname")).append(" 的金币: ").append(u.getString("gold"))
					.append("</p><ul>");
			for (JSONObject g : goods) {
				if (g.getIntValue("cat") == 2) {
					html.append("<li>").append(g.getString("title")).append(" (").append(money(g)).append(")</li>");
				}
			}
			html.append("</ul>");
		}
		return req.replyBytes(html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8),
				"text/html; charset=UTF-8");
	}
}
