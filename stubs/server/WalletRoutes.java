package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 提现 (issue 9): phone-bill recharge (HuaFeiActivity: mobile-recharge.html) and Alipay withdrawal
 * (WeizCashResultActivity: withdraw.html), each taking the amount from the user's "cash" in the store's "users"
 * and refusing more than it; the withdrawal records page (WeizCashActivity → WebActivity: app/withdrawlog.html
 * ?uid=) lists them. Seed data: the "wallet" key of data.json (records: earlier withdrawals, arrivalDays: how
 * many days after the request the money is expected).
 */
class WalletRoutes {

	final StandInServer server;
	final JSONArray records;
	final int arrivalDays;

	private WalletRoutes(StandInServer server, JSONObject seed) {
		this.server = server;
		records = seed.getJSONArray("records");
		arrivalDays = seed.getIntValue("arrivalDays");
	}

	static void install(StandInServer s, JSONObject seed) {
		WalletRoutes w = new WalletRoutes(s, seed);
		// 话费充值 (HuaFeiSubmitCallback): JsonResult, data {paytime, balance}
		s.route("/api/mobile-recharge.html", req -> w.take(req, "话费充值", req.param("mobile")));
		// 支付宝提现 (activity/earn/WithdrawCallback): JsonResult, data {paytime, balance}
		s.route("/api/withdraw.html", req -> w.take(req, "支付宝提现", req.param("alipay")));
		// 提现记录 (APPConfig.withdraw_record_url, shown in WebActivity)
		s.route("/app/withdrawlog.html", w::recordPage);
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
