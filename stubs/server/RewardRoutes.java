package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 奖励: daily sign-in and its history (UserPageFragment: sign.html, QianDaoListActivity:
 * sign-history.html), the task list (TaskActivity: task/index.html), the money ranking (RankFragment:
 * ranking.html) and the income records (ShouRuActivity: income.html), against the store's "users".
 * A sign-in is kept in the user's signDate (epoch seconds, one a day; the user's signIn follows whether the last
 * one is today, StandInServer.publicUser), adds signGold to the user's gold and a
 * record to the gold income list. Seed data: the "rewards" key of data.json (signGold, rankPageSize, tasks as
 * TaskListCallback reads them, income per uid {yesIncome, incomeDesc, goldList, cashList}); the weekly ranking
 * reads each user's weekMoney.
 */
class RewardRoutes {

	final StandInServer server;
	final int signGold, pageSize;
	final JSONArray tasks;
	final JSONObject income;
	final JSONArray adjutant;

	private RewardRoutes(StandInServer server, JSONObject seed) {
		this.server = server;
		signGold = seed.getIntValue("signGold");
		pageSize = seed.getIntValue("rankPageSize");
		tasks = seed.getJSONArray("tasks");
		income = seed.getJSONObject("income");
		adjutant = seed.getJSONArray("adjutant");
	}

	static RewardRoutes install(StandInServer s, JSONObject seed) {
		RewardRoutes r = new RewardRoutes(s, seed);
		// 签到 (detail/SignInCallback): JsonResult
		s.route("/api/sign.html", r::sign);
		// 签到历史 (SignHistoryCallback): {error, message, data: {keepdays, signList[{signIn, updatetime}]}}
		s.route("/api/sign-history.html", r::signHistory);
		// 签到日历的签到 (SignInInfoCallback): SignInfo {error, is_upgrade, level, nowTime, gold_count, score_count}
		s.route("/api/app/sign_in.php", r::calendarSign);
		// 签到页副官的话 (SignInTaskCallback): {error, justantPrompt, renwuPrompt, choujiangPrompt, shangchenPrompt}
		s.route("/api/app/adjutant_new.php", r::adjutant);
		// 任务列表 (TaskListCallback): {error, data[{showType, tastBonus, tastTitle, tastType, childList[...]}]}
		s.route("/task/index.html", r::tasks);
		// 零钱排行 (RankResponseCallback): {error, message, data[UserInfos]}, type 0 = 周, 1 = 总
		s.route("/api/ranking.html", r::ranking);
		// 我的收入 (ShouRuDataCallback): {error, message, data: {yesIncome, totalIncome, incomeDesc, goldList, cashList}}
		s.route("/api/income.html", r::income);
		return r;
	}

	String sign(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		JSONArray dates = u.getJSONArray("signDate");
		if (dates == null) {
			u.put("signDate", dates = new JSONArray());
		}
		Calendar today = Calendar.getInstance();
		if (lastSignInWas(dates, 0)) {
			return StandInServer.error("1", "今天已经签到过了");
		}
		int keepDays = lastSignInWas(dates, 1) ? u.getIntValue("keepDays") + 1 : 1;
		dates.add(String.valueOf(today.getTimeInMillis() / 1000));
		u.put("keepDays", String.valueOf(keepDays));
		u.put("gold", String.valueOf(u.getIntValue("gold") + signGold));
		JSONObject record = new JSONObject(true);
		record.put("title", "每日签到");
		record.put("subTitle", "连续签到" + keepDays + "天");
		record.put("money", "+" + signGold);
		record.put("isAdd", 1);
		record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(today.getTime()));
		incomeOf(u.getString("id")).getJSONArray("goldList").add(0, record);
		return StandInServer.envelope("0", "签到成功,获得" + signGold + "金币", null);
	}

	/** Adds a cash record (a withdrawal or recharge: money "-12.00", isAdd 0) at the top of the user's cash list. */
	void addCash(String uid, String title, String subTitle, BigDecimal money) {
		JSONObject record = new JSONObject(true);
		record.put("title", title);
		record.put("subTitle", subTitle);
		record.put("money", (money.signum() < 0 ? "" : "+") + money.setScale(2, RoundingMode.HALF_UP).toPlainString());
		record.put("isAdd", money.signum() < 0 ? 0 : 1);
		record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		incomeOf(uid).getJSONArray("cashList").add(0, record);
	}

	String signHistory(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		JSONArray list = new JSONArray();
		JSONArray dates = u.getJSONArray("signDate");
		for (int i = dates == null ? -1 : dates.size() - 1; i >= 0; i--) {
			JSONObject item = new JSONObject(true);
			item.put("signIn", "签到 +" + signGold + "金币");
			item.put("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(dates.getLongValue(i) * 1000)));
			list.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("keepdays", u.getString("keepDays"));
		data.put("signList", list);
		return StandInServer.ok(data);
	}

	/** The seeded tasks; the invitation-code task has no button once the user has had the invite bonus. */
	String tasks(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		JSONArray list = new JSONArray();
		for (Object t : tasks) {
			JSONObject task = (JSONObject) ((JSONObject) t).clone();
			JSONArray children = new JSONArray();
			for (Object o : task.getJSONArray("childList")) {
				JSONObject child = (JSONObject) ((JSONObject) o).clone();
				if ("is_yaoqing".equals(child.getString("childButtonType")) && "true".equals(u.getString("is_bonus"))) {
					child.put("childButton", "");
				}
				children.add(child);
			}
			task.put("childList", children);
			list.add(task);
		}
		return StandInServer.ok(list);
	}

	String ranking(StandInServer.Request req) {
		final String key = "0".equals(req.param("type")) ? "weekMoney" : "money";
		List<JSONObject> users = new ArrayList<>(server.users.values());
		users.sort((a, b) -> amount(b, key).compareTo(amount(a, key)));
		int page = Math.max(1, Integer.parseInt(req.param("page").isEmpty() ? "1" : req.param("page")));
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * pageSize; i < Math.min(users.size(), page * pageSize); i++) {
			JSONObject row = server.publicUser(users.get(i));
			row.put("money", amount(users.get(i), key).toPlainString());
			data.add(row);
		}
		return StandInServer.ok(data);
	}

	String income(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		JSONObject seed = incomeOf(u.getString("id"));
		JSONObject data = new JSONObject(true);
		data.put("yesIncome", seed.getString("yesIncome"));
		data.put("totalIncome", u.getString("money"));
		data.put("incomeDesc", seed.getString("incomeDesc"));
		data.put("goldList", seed.getJSONArray("goldList"));
		data.put("cashList", seed.getJSONArray("cashList"));
		return StandInServer.ok(data);
	}

	/** The sign-in of SignInActivity: the same sign-in as sign(), answered as the SignInfo it reads. */
	String calendarSign(StandInServer.Request req) {
		JSONObject reply = JSONObject.parseObject(sign(req));
		JSONObject info = new JSONObject(true);
		info.put("error", reply.getString("error"));
		info.put("message", reply.getString("message"));
		if ("0".equals(reply.getString("error"))) {
			JSONObject u = server.users.get(req.param("uid"));
			JSONArray dates = u.getJSONArray("signDate");
			info.put("is_upgrade", "0");
			info.put("level", u.getString("level"));
			info.put("nowTime", dates.getString(dates.size() - 1));
			info.put("gold_count", u.getString("gold"));
			info.put("score_count", u.getString("integral"));
		}
		return info.toJSONString();
	}

	/** Page p (from 1, round again after the last) of the seeded adjutant prompts, filled with the military
	 * rank, gold and unfinished tasks that the screen sends. */
	String adjutant(StandInServer.Request req) {
		int p = Math.max(1, Integer.parseInt(req.param("p").isEmpty() ? "1" : req.param("p")));
		JSONObject page = adjutant.getJSONObject((p - 1) % adjutant.size());
		JSONObject reply = new JSONObject(true);
		reply.put("error", "0");
		for (String key : page.keySet()) {
			reply.put(key, String.format(page.getString(key), req.param("military"), req.param("gold"), req.param("mission")));
		}
		return reply.toJSONString();
	}

	/** The user's income records, created empty for a user the seed doesn't list. */
	JSONObject incomeOf(String uid) {
		JSONObject o = income.getJSONObject(uid);
		if (o == null) {
			o = new JSONObject(true);
			o.put("yesIncome", "0.00");
			o.put("incomeDesc", "");
			o.put("goldList", new JSONArray());
			o.put("cashList", new JSONArray());
			income.put(uid, o);
		}
		return o;
	}

	static BigDecimal amount(JSONObject u, String key) {
		String v = u.getString(key);
		return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
	}

	/** Whether the user's last sign-in (epoch seconds, last in the list) was the given number of days ago. */
	static boolean lastSignInWas(JSONArray dates, int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return dates != null && !dates.isEmpty() && day(c).equals(day(dates.getLongValue(dates.size() - 1)));
	}

	static String day(long epochSeconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(epochSeconds * 1000);
		return day(c);
	}

	static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
