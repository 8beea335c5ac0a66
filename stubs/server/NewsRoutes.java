package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 新闻列表 api/list.html (detail/NewsFragment, read by NewsListCallback → NewsList): the news of the
 * "news" key of data.json, per channel (appnavId), newest first, 10 a page. A load-more sends last_aid,
 * the last article shown: the page then starts right after it. mark=1 (a repeat refresh) gets page 1 again.
 * Channel 1 also has banner items (pic_list).
 */
final class NewsRoutes {

	static final int PAGE_SIZE = 10;

	static void install(StandInServer s, JSONObject news) {
		final List<JSONObject> all = new ArrayList<>();
		for (Object o : news.getJSONArray("list")) {
			all.add((JSONObject) o);
		}
		all.sort(Comparator.comparing((JSONObject n) -> n.getString("datetime")).reversed());
		final JSONObject pics = news.getJSONObject("pics");

		s.route("/api/list.html", req -> {
			String nav = req.param("appnavId");
			List<JSONObject> channel = new ArrayList<>();
			for (JSONObject n : all) {
				if (nav.equals(n.getString("app_nav_id"))) {
					channel.add(n);
				}
			}
			int from = (page(req.param("now_page")) - 1) * PAGE_SIZE;
			String lastAid = req.param("last_aid");
			if (!lastAid.isEmpty()) {
				for (int i = 0; i < channel.size(); i++) {
					if (lastAid.equals(channel.get(i).getString("article_id"))) {
						from = i + 1;
					}
				}
			}
			JSONObject data = new JSONObject(true);
			data.put("new_list", new JSONArray(new ArrayList<Object>(
					channel.subList(Math.min(from, channel.size()), Math.min(from + PAGE_SIZE, channel.size())))));
			if (from == 0 && pics.containsKey(nav)) {
				data.put("pic_list", pics.getJSONArray(nav));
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
