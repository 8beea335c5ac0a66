package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索 (SearchActivity): count/hottag, the hot words (SearchHotBean {error, data: [word]}), and
 * api/search, the news whose title holds the keyword (JsonResult, data = NewsList {new_list}), newest first.
 * It searches the news list ("news" key) and the articles ("article" key) as they are, reading only. Each
 * search that finds something counts for its keyword; the hot words are the most counted, seeded from the
 * "search" key of data.json.
 */
final class SearchRoutes {

	static final int HOT_WORDS = 6;

	static void install(StandInServer s, JSONObject data) {
		final Map<String, Integer> counts = new LinkedHashMap<>();
		JSONObject seed = data.getJSONObject("search").getJSONObject("hottags");
		for (String word : seed.keySet()) {
			counts.put(word, seed.getIntValue(word));
		}
		final List<JSONArray> stores = new ArrayList<>();
		stores.add(data.getJSONObject("news").getJSONArray("list"));
		stores.add(data.getJSONObject("article").getJSONArray("articles"));

		s.route("/count/hottag", req -> {
			List<String> words = new ArrayList<>(counts.keySet());
			words.sort(Comparator.comparing((String w) -> counts.get(w)).reversed());
			return StandInServer.ok(words.subList(0, Math.min(HOT_WORDS, words.size())));
		});

		s.route("/api/search", req -> {
			String keyword = req.param("keyword").trim().toLowerCase();
			if (keyword.isEmpty()) {
				return StandInServer.error("1", "请输入搜索关键词");
			}
			Map<String, JSONObject> found = new LinkedHashMap<>();
			for (JSONArray store : stores) {
				for (Object o : store) {
					JSONObject n = (JSONObject) o;
					String title = n.getString("article_title");
					if (title != null && title.toLowerCase().contains(keyword) && !found.containsKey(n.getString("article_id"))) {
						found.put(n.getString("article_id"), n);
					}
				}
			}
			List<JSONObject> list = new ArrayList<>(found.values());
			list.sort(Comparator.comparing((JSONObject n) -> String.valueOf(n.getString("datetime"))).reversed());
			if (!list.isEmpty()) {
				counts.merge(keyword, 1, Integer::sum);
			}
			JSONObject result = new JSONObject(true);
			result.put("new_list", new JSONArray(new ArrayList<Object>(list)));
			return StandInServer.ok(result);
		});
	}
}
