package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 新闻列表 api/list.html (detail/NewsFragment, read by NewsListCallback → NewsList): the news of the
 * "news" key of data.json, per channel (appnavId), newest first, 10 a page. A load-more sends last_aid,
 * the last article shown: the page then starts right after it. A repeat refresh (mark=1) gets only what is
 * newer than the newest item that device (imei) was given for the channel. The first page carries the
 * partner-app prompt (micaihuData); channel 1 also has banner items (pic_list).
 * Each list item is an article of the store too: those the "article" key doesn't hold (with their short
 * content) join it before ArticleRoutes reads it; a topic row (article_type 4) names a topic instead. The
 * pictures the lists name and the pages of the ad rows (extend_url) are served as well.
 */
final class NewsRoutes {

	static final int PAGE_SIZE = 10;

	/** Call after ImageRoutes.install and before ArticleRoutes.install(s, article). */
	static void install(StandInServer s, JSONObject news, JSONObject article) {
		final List<JSONObject> all = new ArrayList<>();
		Set<String> stored = new HashSet<>();
		for (Object o : article.getJSONArray("articles")) {
			stored.add(((JSONObject) o).getString("article_id"));
		}
		Set<String> pictures = new HashSet<>();
		for (Object o : news.getJSONArray("list")) {
			JSONObject n = (JSONObject) o;
			all.add(n);
			if (!"4".equals(n.getString("article_type")) && stored.add(n.getString("article_id"))) {
				article.getJSONArray("articles").add(n);
			}
			pictures.addAll(n.getJSONArray("article_thumb").toJavaList(String.class));
			if ("is_ad".equals(n.getString("extend_type"))) {
				String page = "<html><head><meta charset=\"utf-8\"></head><body><h2>" + n.getString("article_title")
						+ "</h2><p>" + n.getString("description") + "</p></body></html>";
				URI ad = URI.create(n.getString("extend_url"));
				s.route(ad.getHost() + ad.getPath(),
						req -> req.replyBytes(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8"));
			}
		}
		all.sort(Comparator.comparing((JSONObject n) -> n.getString("datetime")).reversed());
		final JSONObject pics = news.getJSONObject("pics");
		final JSONObject micaihu = news.getJSONObject("micaihuData");
		for (String nav : pics.keySet()) {
			for (Object o : pics.getJSONArray(nav)) {
				pictures.add(((JSONObject) o).getString("picOne"));
			}
		}
		pictures.addAll(micaihu.getJSONArray("pics").toJavaList(String.class));
		for (String url : pictures) {
			final String path = URI.create(url).getPath();
			s.route(path, req -> req.replyBytes(ImageRoutes.png(path), "image/png"));
		}
		// "imei/appnavId" -> datetime of the newest item that device was given from that channel
		final Map<String, String> newestGiven = new HashMap<>();

		s.route("/api/list.html", req -> {
			String nav = req.param("appnavId");
			List<JSONObject> channel = new ArrayList<>();
			for (JSONObject n : all) {
				if (nav.equals(n.getString("app_nav_id"))) {
					channel.add(n);
				}
			}
			String device = req.param("imei") + "/" + nav;
			String newest = newestGiven.get(device);
			List<JSONObject> page = new ArrayList<>();
			boolean first;
			if ("1".equals(req.param("mark")) && newest != null) {
				for (JSONObject n : channel) {
					if (n.getString("datetime").compareTo(newest) > 0 && page.size() < PAGE_SIZE) {
						page.add(n);
					}
				}
				first = true;
			} else {
				int from = (page(req.param("now_page")) - 1) * PAGE_SIZE;
				String lastAid = req.param("last_aid");
				if (!lastAid.isEmpty()) {
					for (int i = 0; i < channel.size(); i++) {
						if (lastAid.equals(channel.get(i).getString("article_id"))) {
							from = i + 1;
						}
					}
				}
				page.addAll(channel.subList(Math.min(from, channel.size()), Math.min(from + PAGE_SIZE, channel.size())));
				first = from == 0;
			}
			if (!page.isEmpty() && (newest == null || page.get(0).getString("datetime").compareTo(newest) > 0)) {
				newestGiven.put(device, page.get(0).getString("datetime"));
			}
			JSONArray items = new JSONArray();
			for (JSONObject n : page) {
				JSONObject item = new JSONObject(true);
				item.putAll(n);
				item.remove("content");
				items.add(item);
			}
			JSONObject data = new JSONObject(true);
			data.put("new_list", items);
			if (first && pics.containsKey(nav)) {
				data.put("pic_list", pics.getJSONArray(nav));
			}
			if (first) {
				data.put("micaihuData", micaihu);
			}
			return StandInServer.ok(data);
		});
	}

	private static int page(String p) {
		try {
			return Math.max(1, Integer.parseInt(p));
		} catch (NumberFormatException e) {
			return 1;
		}
	}
}
