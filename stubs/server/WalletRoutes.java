package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 提现: phone-bill recharge (HuaFeiActivity: mobile-recharge.html) and Alipay withdrawal
 * (WeizCashResultActivity: withdraw.html), each taking the amount from the user's "cash" in the store's "users"
 * and refusing more than it; the withdrawal records page (WeizCashActivity → WebActivity: app/withdrawlog.html
 * ?uid=) lists them, and each one adds its record to the cash list of 我的收入 (RewardRoutes). Seed data: the "wallet" key of data.json (records: earlier withdrawals, arrivalDays: how
 * many days after the request the money is expected).
 * The old wallet screens (activity/wallet, reached from WalletActivity) use api.app.example/api/app/*.php: balance
 * (the user's cash), balance withdrawal, red-envelope codes that add cash (each code once per user), the bound
 * Alipay account (stored as "account_binde" on the user), the exchange details and the red-envelope help
 * questions. Seed: "exchanges" (earlier exchanges: uid, title, money, type "0" done, time in seconds),
 * "envelopes" (code, money, usedBy), "presentCondition" (least balance to withdraw), "help" (id, title).
 */
class WalletRoutes {

	final StandInServer server;
	final JSONArray records;
	final int arrivalDays;
	final JSONArray exchanges, envelopes, help;
	final String presentCondition;

	private WalletRoutes(StandInServer server, JSONObject seed) {
		this.server = server;
		records = seed.getJSONArray("records");
		arrivalDays = seed.getIntValue("arrivalDays");
		exchanges = seed.getJSONArray("exchanges");
		envelopes = seed.getJSONArray("envelopes");
		help = seed.getJSONArray("help");
		presentCondition = seed.getString("presentCondition");
	}

	static void install(StandInServer s, JSONObject seed) {
		WalletRoutes w = new WalletRoutes(s, seed);
		// 话费充值 (HuaFeiSubmitCallback): JsonResult, data {paytime, balance}
		s.route("/api/mobile-recharge.html", req -> w.take(req, "话费充值", req.param("mobile")));
		// 支付宝提现 (activity/earn/WithdrawCallback): JsonResult, data {paytime, balance}
		s.route("/api/withdraw.html", req -> w.take(req, "支付宝提现", req.param("alipay")));
		// 提现记录 (APPConfig.withdraw_record_url, shown in WebActivity)
		s.route("/app/withdrawlog.html", w::recordPage);
		// 钱包余额 (WalletActivityCallback): {res: {wallet_balance, account_binde, present_condition}}
		s.route("/api/app/walletbalance.php", w::balance);
		// 余额提现 (activity/wallet/WithdrawCallback) and 红包兑换 (RedEnvelopeConvertCallback): {error, res | msg, wallet_balance}
		s.route("/api/app/balancepropose.php", w::propose);
		s.route("/api/app/redenvelope.php", w::redEnvelope);
		// 绑定支付宝 (AccountBindCallback): {error, res | msg}
		s.route("/api/app/accountbinde.php", w::bind);
		// 兑换明细 (ConvertDetailCallback): {error, res: [WalletExchangeItem]}, 10 a page, newest first
		s.route("/api/app/exchangedetails.php", w::exchangeDetails);
		// 红包帮助 (RedPageHelpCallback): {error, data: [HelpQuestion]}
		s.route("/api/app/helpful.php", req -> {
			JSONObject r = new JSONObject(true);
			r.put("error", "0");
			r.put("data", w.help);
			return r.toJSONString();
		});
	}

	/** The old wallet's replies: error "0" with res, or another code with msg. */
	static String reply(String error, String key, Object value, BigDecimal balance) {
		JSONObject r = new JSONObject(true);
		r.put("error", error);
		r.put(key, value);
		if (balance != null) {
			r.put("wallet_balance", yuan(balance));
		}
		return r.toJSONString();
	}

	/** The wallet shows whole yuan followed by ".00". */
	static String yuan(BigDecimal b) {
		return b.stripTrailingZeros().toPlainString();
	}

	String balance(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("userid"));
		if (u == null) {
			return reply("1", "msg", "用户不存在", null);
		}
		JSONObject res = new JSONObject(true);
		res.put("wallet_balance", yuan(new BigDecimal(u.getString("cash"))));
		res.put("account_binde", u.getString("account_binde") == null ? "" : u.getString("account_binde"));
		res.put("present_condition", presentCondition);
		return reply("0", "res", res, null);
	}

	String propose(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("userid"));
		if (u == null) {
			return reply("1", "msg", "用户不存在", null);
		}
		String account = u.getString("account_binde");
		if (account == null || account.isEmpty()) {
			return reply("1", "msg", "请先绑定支付宝账号", null);
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(req.param("propose_money"));
		} catch (NumberFormatException e) {
			return reply("1", "msg", "提现金额有误", null);
		}
		BigDecimal balance = new BigDecimal(u.getString("cash"));
		if (amount.signum() <= 0) {
			return reply("1", "msg", "提现金额有误", null);
		}
		if (amount.compareTo(new BigDecimal(presentCondition)) < 0) {
			return reply("1", "msg", "提现金额需不小于" + presentCondition + "元", null);
		}
		if (amount.compareTo(balance) > 0) {
			return reply("1", "msg", "余额不足", null);
		}
		// Only the stored cash, the exchange list and the rewards cash list change here; no
		// transfer to the bound Alipay account is made.
		balance = balance.subtract(amount);
		u.put("cash", balance.toPlainString());
		exchange(u, "余额提现到" + account, amount.negate());
		server.rewards.addCash(u.getString("id"), "余额提现", account, amount.negate());
		return reply("0", "res", "提现申请已提交," + arrivalDays + "天内到账", balance);
	}

	String redEnvelope(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("userid"));
		if (u == null) {
			return reply("1", "msg", "用户不存在", null);
		}
		for (Object o : envelopes) {
			JSONObject e = (JSONObject) o;
			if (e.getString("code").equals(req.param("red_envelope").trim())) {
				JSONArray usedBy = e.getJSONArray("usedBy");
				if (usedBy.contains(u.getString("id"))) {
					return reply("1", "msg", "该红包已兑换过了", null);
				}
				usedBy.add(u.getString("id"));
				BigDecimal money = new BigDecimal(e.getString("money"));
				BigDecimal balance = new BigDecimal(u.getString("cash")).add(money);
				u.put("cash", balance.toPlainString());
				exchange(u, "红包兑换", money);
				return reply("0", "res", "兑换成功,获得" + yuan(money) + "元", balance);
			}
		}
		return reply("1", "msg", "口令有误,请检查口令", null);
	}

	void exchange(JSONObject u, String title, BigDecimal money) {
		JSONObject x = new JSONObject(true);
		x.put("uid", u.getString("id"));
		x.put("exchange_title", title);
		x.put("exchange_money", yuan(money));
		x.put("exchange_type", "0");
		x.put("exchange_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		exchanges.add(x);
	}

	String bind(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("userid"));
		if (u == null) {
			return reply("1", "msg", "用户不存在", null);
		}
		String account = req.param("account_binde").trim();
		if (account.isEmpty()) {
			return reply("1", "msg", "账号不能为空", null);
		}
		u.put("account_binde", account);
		return reply("0", "res", "0".equals(req.param("binde_type")) ? "绑定成功" : "修改成功", null);
	}

	String exchangeDetails(StandInServer.Request req) {
		int page;
		try {
			page = Math.max(1, Integer.parseInt(req.param("page")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		JSONArray list = new JSONArray();
		int n = 0;
		for (int i = exchanges.size() - 1; i >= 0; i--) {
			JSONObject x = exchanges.getJSONObject(i);
			if (x.getString("uid").equals(req.param("userid")) && n++ >= (page - 1) * 10 && list.size() < 10) {
				JSONObject item = new JSONObject(true);
				for (String k : new String[] {"exchange_title", "exchange_money", "exchange_type", "exchange_timestamp"}) {
					item.put(k, x.getString(k));
				}
				list.add(item);
			}
		}
		return reply("0", "res", list, null);
	}

	/** Takes cash from the user's balance to account; answers the new balance and the expected arrival date. */
	String take(StandInServer.Request req, String type, String account) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		if (account.trim().isEmpty()) {
			return StandInServer.error("1", "账号不能为空");
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(req.param("cash"));
		} catch (NumberFormatException e) {
			return StandInServer.error("1", "提现金额有误");
		}
		BigDecimal balance = new BigDecimal(u.getString("cash"));
		if (amount.signum() <= 0) {
			return StandInServer.error("1", "提现金额有误");
		}
		if (amount.compareTo(balance) > 0) {
			return StandInServer.error("1", "余额不足");
		}
		// No phone is actually recharged and no Alipay transfer is made: the payout exists only as
		// the entry in records and the negative cash line from rewards.addCash, and paytime is
		// just today plus arrivalDays.
		balance = balance.subtract(amount);
		u.put("cash", balance.toPlainString());
		String paytime = LocalDate.now().plusDays(arrivalDays).toString();
		JSONObject r = new JSONObject(true);
		r.put("uid", u.getString("id"));
		r.put("type", type);
		r.put("account", account.trim());
		r.put("cash", amount.toPlainString());
		r.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		r.put("paytime", paytime);
		records.add(r);
		server.rewards.addCash(u.getString("id"), type, account.trim(), amount.negate());
		JSONObject data = new JSONObject(true);
		data.put("paytime", paytime);
		data.put("balance", balance);
		return StandInServer.envelope("0", "提交成功", data);
	}

	/** The user's withdrawals, newest first, as a small HTML page. */
	String recordPage(StandInServer.Request req) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>提现记录</title></head><body><table>");
		html.append("<tr><th>时间</th><th>方式</th><th>账号</th><th>金额(元)</th><th>预计到账</th></tr>");
		int n = 0;
		for (int i = records.size() - 1; i >= 0; i--) {
			JSONObject r = records.getJSONObject(i);
			if (r.getString("uid").equals(req.param("uid"))) {
				n++;
				html.append("<tr><td>").append(r.getString("time")).append("</td><td>").append(r.getString("type"))
						.append("</td><td>").append(escape(r.getString("account"))).append("</td><td>")
						.append(r.getString("cash")).append("</td><td>").append(r.getString("paytime")).append("</td></tr>");
			}
		}
		html.append("</table>").append(n == 0 ? "<p>暂无提现记录</p>" : "").append("</body></html>");
		return req.replyBytes(html.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
