package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Settings, updates, help and feedback (the "settings" key of data.json):
 * <ul>
 * <li>api/upgrade.html (util/UpdateUtils → VersionCheckCallback2 / NewVersionHandler): JsonResult, data = AppVersion
 * {versionCode, versionName, downloadUrl, updateLog}. A request carrying versionName is the install report of
 * util/InstallClickListener: it is kept in {@link #installReports} and answered the same way.</li>
 * <li>the file named by upgrade.downloadUrl: an installer of "size" bytes (xUtils download / view.download.DownloadManager).</li>
 * <li>help.php: HelpQuestionList {error, data: [{id, title}]}; help_arc.php?id=: HelpQuestionReply {error, content}.
 * The login screen's "forgot password" link asks with an empty id: it gets the article marked "forgot".</li>
 * <li>count/advice (FeedbackActivity, read with org.json: error, message): stores the feedback, refuses empty content.</li>
 * <li>app_json.php (AppHuTuiActivity → HutuiBean): {error, data: [App {name, describe, logo, app_url}]}.</li>
 * </ul>
 */
public final class SettingsRoutes {

	static final List<JSONObject> installReports = Collections.synchronizedList(new ArrayList<JSONObject>());
	static final List<JSONObject> advice = Collections.synchronizedList(new ArrayList<JSONObject>());
	static String downloadUrl;

	static void install(StandInServer s, JSONObject settings) {
		final JSONObject upgrade = settings.getJSONObject("upgrade");
		final JSONArray help = settings.getJSONArray("help");

		s.route("/api/upgrade.html", req -> {
			if (req.params.containsKey("versionName")) {
				installReports.add(new JSONObject(new java.util.LinkedHashMap<String, Object>(req.params)));
			}
			JSONObject v = new JSONObject(true);
			for (String k : new String[] {"versionCode", "versionName", "downloadUrl", "updateLog"}) {
				v.put(k, upgrade.get(k));
			}
			return StandInServer.ok(v);
		});
		String url = downloadUrl = upgrade.getString("downloadUrl");
		final int size = upgrade.getIntValue("size");
		s.route(url.substring(url.indexOf('/', "http://".length())), req -> {
			StringBuilder apk = new StringBuilder(size);
			while (apk.length() < size) {
				apk.append((char) ('a' + apk.length() % 26));
			}
			return apk.toString();
		});

		s.route("/api/app/help.php", req -> {
			JSONArray list = new JSONArray();
			for (Object o : help) {
				JSONObject q = new JSONObject(true);
				q.put("id", ((JSONObject) o).getString("id"));
				q.put("title", ((JSONObject) o).getString("title"));
				list.add(q);
			}
			JSONObject r = new JSONObject(true);
			r.put("error", "0");
			r.put("data", list);
			return r.toJSONString();
		});
		s.route("/api/app/help_arc.php", req -> {
			String id = req.param("id");
			for (Object o : help) {
				JSONObject q = (JSONObject) o;
				if (id.isEmpty() ? q.getBooleanValue("forgot") : id.equals(q.getString("id"))) {
					JSONObject r = new JSONObject(true);
					r.put("error", "0");
					r.put("content", "<h3>" + q.getString("title") + "</h3>" + q.getString("content"));
					return r.toJSONString();
				}
			}
			return StandInServer.error("1", "没有这个问题");
		});

		final JSONArray apps = settings.getJSONArray("apps");
		s.route("/api/app/app_json.php", req -> {
			JSONObject r = new JSONObject(true);
			r.put("error", "0");
			r.put("data", apps);
			return r.toJSONString();
		});

		s.route("/count/advice", req -> {
			if (req.param("content").trim().isEmpty()) {
				return StandInServer.error("1", "反馈内容不能为空");
			}
			JSONObject a = new JSONObject(true);
			for (String k : new String[] {"type", "content", "mobile", "qq", "app_version", "user_id"}) {
				a.put(k, req.param(k));
			}
			advice.add(a);
			return StandInServer.envelope("0", "感谢您的反馈", null);
		});
	}

	/** The operator's switch for the forced upgrade: appcontr then says isUpgrade and offers the installer as tuiapp. */
	public static void forceUpgrade(StandInServer s, boolean on) {
		s.appConfig.put("isUpgrade", on ? "1" : "0");
		s.appConfig.getJSONObject("tuiapp").put("app_url", on ? downloadUrl : "");
	}

	/** Feedback texts received through count/advice, oldest first. */
	public static List<String> adviceTexts() {
		List<String> texts = new ArrayList<>();
		synchronized (advice) {
			for (JSONObject a : advice) {
				texts.add(a.getString("content"));
			}
		}
		return texts;
	}

	/** versionName of each install report received, oldest first. */
	public static List<String> installReports() {
		List<String> names = new ArrayList<>();
		synchronized (installReports) {
			for (JSONObject r : installReports) {
				names.add(r.getString("versionName"));
			}
		}
		return names;
	}
}
