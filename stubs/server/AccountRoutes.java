package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 账号 (newview/activity NewLoginActivity, NewRegisterActivity, NewGetPWDActivity, NewUpdatePWDActivity,
 * UpDatePhoneActivity, BinDingPhonectivity): SMS codes, phone registration and login, password recovery and
 * change, phone binding and change, against the store's "users" (id, username, nickname, password, phone ...).
 * sendmsg.html issues a 6-digit code per phone (tests read it with {@link #codeSentTo}); the endpoints that take
 * a verifycode use it up. A new user is the "accounts.newUser" template of data.json plus id, phone and password.
 * Replies are the JsonResult envelope; mobile-login's refusals carry an empty data object because LoginCallback
 * shows the server's message only when data is there.
 */
public final class AccountRoutes {

	private static final Map<StandInServer, AccountRoutes> INSTALLED = Collections.synchronizedMap(
			new WeakHashMap<StandInServer, AccountRoutes>());

	private final StandInServer s;
	private final JSONObject newUser;
	private final Map<String, String> codes = new HashMap<>();
	/** Phones whose code find-pwd.html accepted: reset-pwd.html may then set a new password once. */
	private final Set<String> verified = new HashSet<>();
	private final Random random = new Random();

	private AccountRoutes(StandInServer s, JSONObject accounts) {
		this.s = s;
		this.newUser = accounts.getJSONObject("newUser");
	}

	static void install(StandInServer s, JSONObject accounts) {
		AccountRoutes a = new AccountRoutes(s, accounts);
		INSTALLED.put(s, a);
		s.route("/api/sendmsg.html", a::sendMsg);
		s.route("/api/mobile-register.html", a::register);
		s.route("/api/mobile-login.html", a::login);
		s.route("/api/find-pwd.html", a::findPwd);
		s.route("/api/edit-pwd.html", a::editPwd);
		s.route("/api/reset-pwd.html", a::resetPwd);
		s.route("/api/bindphone.html", a::bindPhone);
		s.route("/api/edit-mobile.html", a::editMobile);
	}

	/** The account routes of a running server. */
	public static AccountRoutes of(StandInServer s) {
		return INSTALLED.get(s);
	}

	/** The last code sent to phone and not yet used, or null. */
	public String codeSentTo(String phone) {
		synchronized (s) {
			return codes.get(phone);
		}
	}

	// 发送验证码: mobile, smsType (1 注册, 2 找回密码/绑定/更换手机)
	private String sendMsg(StandInServer.Request req) {
		String phone = req.param("mobile").trim();
		if (!phone.matches("1\\d{10}")) {
			return StandInServer.error("1", "请输入正确的手机号");
		}
		if ("1".equals(req.param("smsType")) && byPhone(phone) != null) {
			return StandInServer.error("1", "该手机号已注册");
		}
		codes.put(phone, String.format("%06d", random.nextInt(1000000)));
		return StandInServer.envelope("0", "验证码已发送", null);
	}

	// 手机注册: mobile, password, verifycode → the new user
	private String register(StandInServer.Request req) {
		String phone = req.param("mobile").trim();
		if (byPhone(phone) != null) {
			return StandInServer.error("1", "该手机号已注册");
		}
		if (!useCode(phone, req.param("verifycode"))) {
			return StandInServer.error("1", "验证码错误");
		}
		if (req.param("password").isEmpty()) {
			return StandInServer.error("1", "密码不能为空");
		}
		int id = 0;
		for (String k : s.users.keySet()) {
			id = Math.max(id, Integer.parseInt(k));
		}
		JSONObject u = new JSONObject(true);
		u.putAll(newUser);
		u.put("id", String.valueOf(id + 1));
		u.put("username", phone);
		u.put("nickname", "用户" + phone.substring(phone.length() - 4));
		u.put("password", req.param("password"));
		u.put("phone", phone);
		s.users.put(u.getString("id"), u);
		return StandInServer.ok(s.publicUser(u));
	}

	// 手机登录: mobile, password
	private String login(StandInServer.Request req) {
		JSONObject u = byPhone(req.param("mobile").trim());
		if (u == null) {
			return StandInServer.envelope("1", "该手机号未注册", new JSONObject());
		}
		if (!u.getString("password").equals(req.param("password"))) {
			return StandInServer.envelope("1", "密码错误", new JSONObject());
		}
		return StandInServer.ok(s.publicUser(u));
	}

	// 找回密码第一步: mobile, verifycode
	private String findPwd(StandInServer.Request req) {
		String phone = req.param("mobile").trim();
		if (byPhone(phone) == null) {
			return StandInServer.error("1", "该手机号未注册");
		}
		if (!useCode(phone, req.param("verifycode"))) {
			return StandInServer.error("1", "验证码错误");
		}
		verified.add(phone);
		return StandInServer.ok(null);
	}

	// 修改密码: mobile, old_password, password
	private String editPwd(StandInServer.Request req) {
		JSONObject u = byPhone(req.param("mobile").trim());
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		if (!u.getString("password").equals(req.param("old_password"))) {
			return StandInServer.error("1", "原密码错误");
		}
		return setPassword(u, req.param("password"));
	}

	// 重置密码 (after find-pwd.html): mobile, password
	private String resetPwd(StandInServer.Request req) {
		String phone = req.param("mobile").trim();
		JSONObject u = byPhone(phone);
		if (u == null || !verified.contains(phone)) {
			return StandInServer.error("1", "请先验证手机号");
		}
		String reply = setPassword(u, req.param("password"));
		verified.remove(phone);
		return reply;
	}

	// 绑定手机: mobile, verifycode, uid
	private String bindPhone(StandInServer.Request req) {
		JSONObject u = s.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		return setPhone(u, req.param("mobile").trim(), req.param("verifycode"));
	}

	// 更换手机: old_mobile, mobile, verifycode, uid
	private String editMobile(StandInServer.Request req) {
		JSONObject u = s.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		if (!req.param("old_mobile").trim().equals(u.getString("phone"))) {
			return StandInServer.error("1", "原手机号不正确");
		}
		return setPhone(u, req.param("mobile").trim(), req.param("verifycode"));
	}

	private String setPassword(JSONObject u, String password) {
		if (password.isEmpty()) {
			return StandInServer.error("1", "密码不能为空");
		}
		u.put("password", password);
		return StandInServer.ok(null);
	}

	private String setPhone(JSONObject u, String phone, String code) {
		JSONObject owner = byPhone(phone);
		if (owner != null && owner != u) {
			return StandInServer.error("1", "该手机号已被绑定");
		}
		if (!useCode(phone, code)) {
			return StandInServer.error("1", "验证码错误");
		}
		u.put("phone", phone);
		return StandInServer.ok(null);
	}

	private boolean useCode(String phone, String code) {
		if (code.isEmpty() || !code.trim().equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	private JSONObject byPhone(String phone) {
		if (phone.isEmpty()) {
			return null;
		}
		for (JSONObject u : s.users.values()) {
			if (phone.equals(u.getString("phone"))) {
				return u;
			}
		}
		return null;
	}
}
