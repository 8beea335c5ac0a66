package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 任务: the task screens' endpoints against the store's "users", whose "myTask" holds the task states
 * that the login replies carry (login_score, reply, share, wx, yaoqing, mobile_stat, sendArticel).
 * verify_code.php: get_reg_verify gives the user's invitation code (made once, kept as the user's inviteCode),
 * get_wx_verify the code to send to the WeChat account until the follow task is done (InviteCodeCallback,
 * WeixinFocusOnCallback read error and verify_code). mission.php: the user's task states with level, score
 * (integral) and gold (WeixinTaskCallback, a MyTask). score.php type=8 (PhoneAttestation): without a code it
 * sends an SMS code to mobile (SendCodeCallback reads the JsonResult envelope; tests read it with
 * {@link #codeSentTo}); with the right code it marks the phone verified and adds the task's score and gold
 * (PhoneAttestationCallback reads a CommentResult: error, is_upgrade, level, militaryRank, score, gold,
 * score_count, gold_count, data = the message). logreg_json.php (MierLoginActivity, MierRegisterActivity):
 * act=login checks uid (user name or phone) and pwd; act=reg adds a user from the "accounts.newUser" template,
 * and a code there is an invitation code that counts for its owner's invitation task; its refusals carry an
 * empty data object because MierRegisterCallback shows the server's message only when data is there.
 * Seed data: the "tasks" key of data.json (phoneScore, phoneGold).
 */
public final class TaskRoutes {

	private static final Map<StandInServer, TaskRoutes> INSTALLED = java.util.Collections.synchronizedMap(
			new java.util.WeakHashMap<StandInServer, TaskRoutes>());

	private final StandInServer s;
	private final JSONObject seed, newUser;
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();

	private TaskRoutes(StandInServer s, JSONObject seed, JSONObject newUser) {
		this.s = s;
		this.seed = seed;
		this.newUser = newUser;
	}

	static void install(StandInServer s, JSONObject seed, JSONObject accounts) {
		TaskRoutes t = new TaskRoutes(s, seed, accounts.getJSONObject("newUser"));
		INSTALLED.put(s, t);
		s.route("/api/app/verify_code.php", t::verifyCode);
		s.route("/api/app/mission.php", t::mission);
		s.route("/api/app/score.php", t::score);
		s.route("/api/2.0.3/logreg_json.php", t::logReg);
	}

	/** The task routes of a running server. */
	public static TaskRoutes of(StandInServer s) {
		return INSTALLED.get(s);
	}

	/** The last code score.php sent to phone and not yet used, or null. */
	public String codeSentTo(String phone) {
		synchronized (s) {
			return codes.get(phone);
		}
	}

	/** The stored user (tests read what the endpoints changed). */
	public JSONObject user(String id) {
		synchronized (s) {
			return s.users.get(id);
		}
	}

	private String verifyCode(StandInServer.Request req) {
		JSONObject u = s.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		String key = "get_wx_verify".equals(req.param("act")) ? "wxCode" : "inviteCode";
		if ("wxCode".equals(key) && task(u).getIntValue("wx") == 1) {
			return StandInServer.error("2", "已完成关注");
		}
		if (u.getString(key) == null) {
			u.put(key, String.format("%06d", random.nextInt(1000000)));
		}
		JSONObject o = new JSONObject(true);
		o.put("error", "0");
		o.put("verify_code", u.getString(key));
		return o.toJSONString();
	}

	private String mission(StandInServer.Request req) {
		JSONObject u = s.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		JSONObject o = new JSONObject(true);
		o.put("error", "0");
		o.putAll(task(u));
		o.put("level", u.getIntValue("level"));
		o.put("score", u.getString("integral"));
		o.put("gold", u.getString("gold"));
		return o.toJSONString();
	}

	private String score(StandInServer.Request req) {
		JSONObject u = s.users.get(req.param("uid"));
		String phone = req.param("mobile").trim();
		if (u == null) {
			return result("1", "用户不存在");
		}
		if (!phone.matches("1\\d{10}")) {
			return result("1", "请输入正确的手机号");
		}
		if (task(u).getIntValue("mobile_stat") == 1) {
			return result("1", "手机号已认证");
		}
		if (!req.params.containsKey("code")) {
			// Unlike a real SMS service, nothing is sent here: the six-digit code is only kept in
			// codes under the phone number, where tests read it with codeSentTo, and a second
			// request for the same phone replaces the earlier code.
			codes.put(phone, String.format("%06d", random.nextInt(1000000)));
			return StandInServer.envelope("0", "验证码已发送", null);
		}
		if (!req.param("code").equals(codes.get(phone))) {
			return result("1", "验证码错误");
		}
		codes.remove(phone);
		task(u).put("mobile_stat", 1);
		u.put("integral", String.valueOf(u.getIntValue("integral") + seed.getIntValue("phoneScore")));
		u.put("gold", String.valueOf(u.getIntValue("gold") + seed.getIntValue("phoneGold")));
		JSONObject o = JSON.parseObject(result("0", "认证成功"));
		o.put("is_upgrade", "0");
		o.put("level", u.getString("level"));
		o.put("militaryRank", u.getString("militaryRank"));
		o.put("score", seed.getString("phoneScore"));
		o.put("gold", seed.getString("phoneGold"));
		o.put("score_count", u.getString("integral"));
		o.put("gold_count", u.getString("gold"));
		return o.toJSONString();
	}

	private String logReg(StandInServer.Request req) {
		String name = req.param("uid").trim();
		JSONObject u = byName(name);
		if ("login".equals(req.param("act"))) {
			if (u == null || !u.getString("password").equals(req.param("pwd"))) {
				return StandInServer.error("1", "用户名或密码错误");
			}
			return StandInServer.ok(s.publicUser(u));
		}
		if (name.isEmpty() || req.param("pwd").isEmpty()) {
			return StandInServer.envelope("1", "用户名和密码不能为空", new JSONObject());
		}
		if (u != null) {
			return StandInServer.envelope("1", "该用户名已被注册", new JSONObject());
		}
		JSONObject inviter = null;
		for (JSONObject o : s.users.values()) {
			if (req.param("code").equals(o.getString("inviteCode"))) {
				inviter = o;
			}
		}
		if (!req.param("code").isEmpty() && inviter == null) {
			return StandInServer.envelope("1", "邀请码不存在", new JSONObject());
		}
		int id = 0;
		for (String k : s.users.keySet()) {
			id = Math.max(id, Integer.parseInt(k));
		}
		u = JSON.parseObject(newUser.toJSONString());
		u.put("id", String.valueOf(id + 1));
		u.put("username", name);
		u.put("nickname", name);
		u.put("password", req.param("pwd"));
		u.put("phone", "");
		u.put("binDingCode", req.param("code"));
		s.users.put(u.getString("id"), u);
		if (inviter != null) {
			task(inviter).put("yaoqing", task(inviter).getIntValue("yaoqing") + 1);
			inviter.put("pupilNum", String.valueOf(inviter.getIntValue("pupilNum") + 1));
		}
		return StandInServer.envelope("0", "注册成功", s.publicUser(u));
	}

	/** A CommentResult reply: error and the message in data. */
	private static String result(String error, String message) {
		JSONObject o = new JSONObject(true);
		o.put("error", error);
		o.put("data", message);
		return o.toJSONString();
	}

	private static JSONObject task(JSONObject u) {
		JSONObject t = u.getJSONObject("myTask");
		if (t == null) {
			u.put("myTask", t = new JSONObject(true));
		}
		return t;
	}

	private JSONObject byName(String name) {
		for (JSONObject u : s.users.values()) {
			if (!name.isEmpty() && (name.equals(u.getString("username")) || name.equals(u.getString("phone")))) {
				return u;
			}
		}
		return null;
	}
}
