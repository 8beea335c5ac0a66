package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (not available): a small HTTP server on 127.0.0.1 that answers the
 * endpoints the app calls, written from the app's callers. The app's absolute URLs
 * (http://service.example/..., http://control.example/..., http://api.*.example/...) reach it through the
 * JVM proxy setting ({@link #useAsProxy()}). It keeps an in-memory store seeded from data.json beside this
 * file (or the file named by the system property "standin.data"); each endpoint reads and changes that store.
 * Routes are keyed by request path, or by "host/path" where two hosts give one path different meanings.
 */
public class StandInServer {

	/** One endpoint: gets the request, returns the reply body. */
	public interface Handler {
		String handle(Request req) throws Exception;
	}

	/** A request: host (from the Host header, without port), path, and query + form parameters (UTF-8). */
	public static class Request {
		public final String method, host, path;
		public final Map<String, String> params;
		/** File parts of a multipart/form-data body, by field name (its text fields are in params). */
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		byte[] replyBytes;
		String replyType;

		Request(String method, String host, String path, Map<String, String> params) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.params = params;
		}

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** Answers these bytes (an image ...) of the given content type instead of text. */
		public String replyBytes(byte[] body, String type) {
			replyBytes = body;
			replyType = type;
			return "";
		}
	}

	private final HttpServer http;
	private HttpsTunnel https;
	private final Map<String, Handler> routes = new HashMap<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	// the store
	final JSONObject appConfig;
	final JSONArray adConfig;
	final JSONObject nav;
	final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** the income records, which the wallet's withdrawals add to */
	RewardRoutes rewards;

	private StandInServer(JSONObject data) throws IOException {
		appConfig = data.getJSONObject("appconfig");
		adConfig = data.getJSONArray("adconfig");
		nav = data.getJSONObject("nav");
		for (Object o : data.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			users.put(u.getString("id"), u);
		}
		addRoutes();
		AccountRoutes.install(this, data.getJSONObject("accounts"));
		SettingsRoutes.install(this, data.getJSONObject("settings"));
		ImageRoutes.install(this, data.getJSONObject("images"), data.getJSONObject("article"));
		NewsRoutes.install(this, data.getJSONObject("news"), data.getJSONObject("article"));
		ArticleRoutes articles = ArticleRoutes.install(this, data.getJSONObject("article"));
		UserRoutes.install(this, data.getJSONObject("usercentre"));
		rewards = RewardRoutes.install(this, data.getJSONObject("rewards"));
		WalletRoutes.install(this, data.getJSONObject("wallet"));
		ShareRoutes.install(this, data.getJSONObject("article"), articles.shares);
		SearchRoutes.install(this, data);
		MallRoutes.install(this, data.getJSONObject("mall"));
		ForumRoutes.install(this, data.getJSONObject("forum"));
		MenuRoutes.install(this, data.getJSONObject("menu"));
		TaskRoutes.install(this, data.getJSONObject("tasks"), data.getJSONObject("accounts"));
		OtherScreensRoutes.install(this, data);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
	}

	/** Starts a server seeded from the data file on a free loopback port. */
	public static StandInServer start() throws IOException {
		StandInServer s = new StandInServer(loadData());
		s.http.start();
		return s;
	}

	/** Starts a server and points the JVM's HTTP proxy at it. */
	public static StandInServer startAsProxy() throws IOException {
		StandInServer s = start();
		s.useAsProxy();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		if (https != null) {
			https.close();
		}
	}

	/** Sends every plain-HTTP connection of this JVM (HttpURLConnection, so xUtils and UIL too) to this server,
	 * and every HTTPS one through {@link HttpsTunnel}. */
	public void useAsProxy() throws IOException {
		setProxy(port());
		if (https == null) {
			https = HttpsTunnel.startAsProxy(port());
		}
	}

	public static void setProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Adds or replaces an endpoint; key is a path ("/api/list.html") or host + path ("bbs.example/api/x.php"). */
	public void route(String key, Handler h) {
		synchronized (this) {
			routes.put(key, h);
		}
	}

	/** The endpoint at key, or null (for a route that builds on another one). */
	Handler handler(String key) {
		synchronized (this) {
			return routes.get(key);
		}
	}

	/** "host/path" of every request answered so far, in order (for tests waiting on the app). */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	private static JSONObject loadData() throws IOException {
		String file = System.getProperty("standin.data");
		String text;
		InputStream in = file == null ? StandInServer.class.getResourceAsStream("data.json") : null;
		if (in != null) {
			text = new String(readAll(in), StandardCharsets.UTF_8);
		} else {
			text = new String(Files.readAllBytes(Paths.get(file != null ? file : "stubs/server/data.json")),
					StandardCharsets.UTF_8);
		}
		return JSON.parseObject(text, Feature.OrderedField);
	}

	// ---- endpoints ----

	private void addRoutes() {
		// 用户信息 (LunchActivity1 / MainActivitying): UserInfosBean {error, message, data: UserInfos}
		route("/api/userinfo.html", req -> {
			JSONObject u = users.get(req.param("uid"));
			return u == null ? error("1", "用户不存在") : ok(publicUser(u));
		});
		// app 配置: JsonResult, data = APPConfig
		route("/api/appcontr", req -> ok(appConfig));
		// 广告配置: a bare JSON array read by AdConfigManager.parsejson
		route("/api/adconfig", req -> adConfig.toJSONString());
		// 频道列表: JsonResult, data = ChannelList {control, list[ChannelItem]}
		route("/nav/index.html", req -> ok(nav));
	}

	/** The user as the app sees it: everything but the password; signIn says whether the last sign-in was today;
	 * signDate holds this month's sign-ins only (the calendar matches them by day of month); keepDays is 0 when the
	 * last sign-in is neither today nor yesterday. */
	JSONObject publicUser(JSONObject u) {
		JSONObject copy = new JSONObject(new LinkedHashMap<String, Object>(u));
		copy.remove("password");
		JSONArray dates = u.getJSONArray("signDate");
		JSONArray thisMonth = new JSONArray();
		String month = RewardRoutes.day(Calendar.getInstance()).substring(0, 7);
		for (int i = 0; dates != null && i < dates.size(); i++) {
			if (RewardRoutes.day(dates.getLongValue(i)).startsWith(month)) {
				thisMonth.add(dates.get(i));
			}
		}
		copy.put("signDate", thisMonth);
		boolean today = RewardRoutes.lastSignInWas(dates, 0);
		copy.put("signIn", String.valueOf(today));
		if (!today && !RewardRoutes.lastSignInWas(dates, 1)) {
			copy.put("keepDays", "0"); // the streak has ended; the store keeps its value
		}
		return copy;
	}

	// ---- reply envelope read by base/JsonResult and the beans built like it ----

	static String ok(Object data) {
		return envelope("0", "ok", data);
	}

	static String error(String code, String message) {
		return envelope(code, message, null);
	}

	static String envelope(String error, String message, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("error", error);
		o.put("message", message);
		if (data != null) {
			o.put("data", data);
		}
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
	}

	// ---- plumbing ----

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		Request req = null;
		String seen = null;
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) {
				host = ex.getRequestURI().getHost();
			}
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] raw = readAll(ex.getRequestBody());
			Map<String, byte[]> files = new LinkedHashMap<>();
			if (type == null || !type.startsWith("multipart/")) {
				parseForm(new String(raw, StandardCharsets.UTF_8), params);
			} else {
				parseMultipart(raw, type, params, files);
			}
			seen = host + path;
			synchronized (this) {
				Handler h = routes.get(host + path);
				if (h == null) {
					h = routes.get(path);
				}
				if (h == null) {
					status = 404;
					body = error("404", "no such endpoint: " + host + path);
				} else {
					req = new Request(ex.getRequestMethod(), host, path, params);
					req.files.putAll(files);
					body = h.handle(req);
				}
			}
		} catch (Exception e) {
			status = 500;
			body = error("500", String.valueOf(e));
		}
		boolean bytes = status == 200 && req != null && req.replyBytes != null;
		byte[] out = bytes ? req.replyBytes : body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", bytes ? req.replyType : "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
		// logged once answered, so a test that waits for a request finds its reply sent
		if (seen != null) {
			requests.add(seen);
		}
	}

	private static void parseForm(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** multipart/form-data: text fields into params (UTF-8), file parts into files. */
	private static void parseMultipart(byte[] raw, String type, Map<String, String> params, Map<String, byte[]> files) {
		String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String all = new String(raw, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (head < 0 || !name.find() || name.start() > head) {
				continue;
			}
			byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				files.put(name.group(1), value);
			} else {
				params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}
}
