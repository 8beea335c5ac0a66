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
	}

	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	// the store
	final JSONObject appConfig;
	final JSONArray adConfig;
	final JSONObject nav;
	final Map<String, JSONObject> users = new LinkedHashMap<>();

	private StandInServer(JSONObject data) throws IOException {
		appConfig = data.getJSONObject("appconfig");
		adConfig = data.getJSONArray("adconfig");
		nav = data.getJSONObject("nav");
		for (Object o : data.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			users.put(u.getString("id"), u);
		}
		addRoutes();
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
	}

	/** Sends every plain-HTTP connection of this JVM (HttpURLConnection, so xUtils and UIL too) to this server. */
	public void useAsProxy() {
		setProxy(port());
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

	/** The user as the app sees it: everything but the password. */
	JSONObject publicUser(JSONObject u) {
		JSONObject copy = new JSONObject(new LinkedHashMap<String, Object>(u));
		copy.remove("password");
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
			if (type == null || !type.startsWith("multipart/")) {
				parseForm(new String(raw, StandardCharsets.UTF_8), params);
			}
			requests.add(host + path);
			synchronized (this) {
				Handler h = routes.get(host + path);
				if (h == null) {
					h = routes.get(path);
				}
				if (h == null) {
					status = 404;
					body = error("404", "no such endpoint: " + host + path);
				} else {
					body = h.handle(new Request(ex.getRequestMethod(), host, path, params));
				}
			}
		} catch (Exception e) {
			status = 500;
			body = error("500", String.valueOf(e));
		}
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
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
