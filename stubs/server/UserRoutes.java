package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 用户中心: the profile (UserInfoActivity1: update-profile.html, edit-avatar.html; the old
 * UserInfoActivity: edit_info.php for nickname or password, edit_img.php for the avatar) and another
 * user's home page with follow / unfollow (OtherHomePageActivity: follow_data.php, user_follow.php), against
 * the store's "users". Seed data: the "usercentre" key of data.json (follows: [follower, followed] pairs,
 * defaultAvatar, served as a grey picture for users without an avatar). An uploaded avatar is kept in memory
 * and served at the URL the upload answers.
 */
class UserRoutes {

	final StandInServer server;
	/** "follower/followed" */
	final Set<String> follows = new LinkedHashSet<>();
	final String defaultAvatar;
	int uploads;

	private UserRoutes(StandInServer server, JSONObject seed) {
		this.server = server;
		for (Object o : seed.getJSONArray("follows")) {
			JSONArray pair = (JSONArray) o;
			follows.add(pair.getString(0) + "/" + pair.getString(1));
		}
		defaultAvatar = seed.getString("defaultAvatar");
	}

	/** A plain grey 8x8 PNG for users without an avatar. */
	static final byte[] GREY_PNG = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mNYgAMwDC0JAON6eAFpWtWoAAAAAElFTkSuQmCC");

	static void install(StandInServer s, JSONObject seed) {
		UserRoutes u = new UserRoutes(s, seed);
		s.route(u.defaultAvatar.replaceFirst("^https?://", ""), r -> r.replyBytes(GREY_PNG, "image/png"));
		// 修改资料 (NicknameChangeCallback): JsonResult
		s.route("/api/update-profile.html", u::updateProfile);
		// 上传头像 (AvatarUploadResultCallback): NewChangeImageBean {error, data: {img}}
		s.route("/api/edit-avatar.html", u::editAvatar);
		// 旧个人中心 (UserInfoActivity): 昵称 (NicknameUpdateCallback: {error, nickname, msg}), 密码 (uid, pwd, oldpwd)
		s.route("/api/app/edit_info.php", u::editInfo);
		s.route("/api/edit_info.php", u::editInfo);
		// 旧头像 (AvatarUploadCallback): ChangeImageBean {error, img}
		s.route("/api/2.0.3/edit_img.php", u::editImg);
		// 他人主页 (OtherHomeLoadCallback): {error, userInfo, newsUpdate, followList, fansList}
		s.route("/api/app/follow_data.php", u::homepage);
		// 关注 / 取消关注 (OtherHomeFollowCallback): {error}
		s.route("/api/app/user_follow.php", u::follow);
	}

	String updateProfile(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		String nickname = req.param("nickname").trim();
		if (nickname.isEmpty()) {
			return StandInServer.error("1", "昵称不能为空");
		}
		u.put("nickname", nickname);
		u.put("binDingCode", req.param("invite_code"));
		u.put("accountBinde", req.param("alipay"));
		u.put("accountBindeName", req.param("username"));
		return StandInServer.envelope("0", "修改成功", server.publicUser(u));
	}

	String editAvatar(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		final byte[] image = req.files.get("avatar");
		if (image == null || image.length == 0) {
			return StandInServer.error("1", "请选择图片");
		}
		String path = "/upload/avatar/" + u.getString("id") + "_" + (++uploads) + ".jpg";
		// Each upload gets a new path numbered from uploads instead of replacing the old picture,
		// and the bytes live only as a route on this running server, so they are gone once it
		// stops.
		server.route(req.host + path, r -> r.replyBytes(image, "image/jpeg"));
		u.put("avatar", "http://" + req.host + path);
		JSONObject data = new JSONObject(true);
		data.put("img", u.getString("avatar"));
		return StandInServer.envelope("0", "修改成功", data);
	}

	String editInfo(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		String nickname = req.param("nickname").trim(), msg;
		if (u == null) {
			msg = "用户不存在";
		} else if (req.params.containsKey("pwd")) {
			msg = !u.getString("password").equals(req.param("oldpwd")) ? "原密码错误"
					: req.param("pwd").isEmpty() ? "密码不能为空" : null;
			if (msg == null) {
				u.put("password", req.param("pwd"));
			}
		} else {
			msg = nickname.isEmpty() ? "昵称不能为空" : null;
			if (msg == null) {
				u.put("nickname", nickname);
			}
		}
		JSONObject o = new JSONObject(true);
		o.put("error", msg == null ? "0" : "1");
		o.put("msg", msg == null ? "修改成功" : msg);
		o.put("nickname", u == null ? nickname : u.getString("nickname"));
		return o.toJSONString();
	}

	String editImg(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		final byte[] image = req.files.get("upavatar1");
		JSONObject o = new JSONObject(true);
		o.put("error", u == null || image == null || image.length == 0 ? "1" : "0");
		if (u != null && image != null && image.length > 0) {
			String path = "/upload/avatar/" + u.getString("id") + "_" + (++uploads) + ".jpg";
			server.route(req.host + path, r -> r.replyBytes(image, "image/jpeg"));
			u.put("userImg", "http://" + req.host + path);
			o.put("img", u.getString("userImg"));
		}
		return o.toJSONString();
	}

	String homepage(StandInServer.Request req) {
		String me = req.param("from_uid");
		JSONObject u = server.users.get(req.param("to_uid"));
		if (u == null) {
			return reply(1, "用户不存在");
		}
		String id = u.getString("id");
		JSONObject info = new JSONObject(true);
		info.put("userId", id);
		info.put("nickName", u.getString("nickname"));
		info.put("level", u.getIntValue("level"));
		info.put("militaryRank", u.getString("militaryRank"));
		info.put("headIconUrl", avatar(u));
		JSONArray followList = new JSONArray(), fansList = new JSONArray();
		for (String pair : follows) {
			String[] ab = pair.split("/");
			if (ab[0].equals(id)) {
				followList.add(item(ab[1], me));
			} else if (ab[1].equals(id)) {
				fansList.add(item(ab[0], me));
			}
		}
		info.put("mFollowersCount", followList.size());
		info.put("mFunsCount", fansList.size());
		info.put("followStatus", status(me, id));
		JSONObject o = new JSONObject(true);
		o.put("error", 0);
		o.put("userInfo", info);
		o.put("newsUpdate", new JSONArray());
		o.put("followList", followList);
		o.put("fansList", fansList);
		return o.toJSONString();
	}

	String follow(StandInServer.Request req) {
		String me = req.param("user_id"), other = req.param("follow_id");
		if (!server.users.containsKey(me)) {
			return reply(1, "请先登录");
		}
		if (!server.users.containsKey(other) || me.equals(other)) {
			return reply(1, "不能关注该用户");
		}
		boolean changed;
		if ("follow".equals(req.param("act"))) {
			changed = follows.add(me + "/" + other);
		} else if ("cancel".equals(req.param("act"))) {
			changed = follows.remove(me + "/" + other);
		} else {
			return reply(1, "参数错误");
		}
		return changed ? reply(0, "ok") : reply(1, "follow".equals(req.param("act")) ? "已经关注过了" : "还没有关注");
	}

	/** 0 none, 1 me → other, 2 other → me, 3 both, 4 myself */
	int status(String me, String other) {
		if (me.equals(other)) {
			return 4;
		}
		return (follows.contains(me + "/" + other) ? 1 : 0) + (follows.contains(other + "/" + me) ? 2 : 0);
	}

	JSONObject item(String id, String me) {
		JSONObject u = server.users.get(id);
		JSONObject o = new JSONObject(true);
		o.put("userId", id);
		o.put("nickName", u.getString("nickname"));
		o.put("headIconUrl", avatar(u));
		o.put("description", u.getString("militaryRank"));
		o.put("type", status(me, id));
		return o;
	}

	String avatar(JSONObject u) {
		String a = u.getString("avatar");
		return a == null || a.isEmpty() ? defaultAvatar : a;
	}

	static String reply(int error, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("error", error);
		o.put("msg", msg);
		return o.toJSONString();
	}
}
