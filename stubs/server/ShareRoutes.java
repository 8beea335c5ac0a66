package server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The share count: test/share.html (shareTestUrl, util/ShareStats.writeShareCount, POST articleId,
 * appId, uid — "0" when logged out; util/ShareCountCallback only logs the reply). A share of an article adds one
 * to its share_num in the "article" key of data.json (the same objects ArticleRoutes serves), which
 * article_share.php then reports. A logged-in user's share is also added to the shares that ArticleRoutes lists
 * (test/share-list.html).
 */
final class ShareRoutes {

	static void install(StandInServer s, JSONObject article, Map<String, Set<String>> shares) {
		s.route("/test/share.html", req -> {
			for (Object o : article.getJSONArray("articles")) {
				JSONObject a = (JSONObject) o;
				if (a.getString("article_id").equals(req.param("articleId"))) {
					a.put("share_num", a.getIntValue("share_num") + 1);
					if (s.users.containsKey(req.param("uid"))) {
						shares.computeIfAbsent(req.param("uid"), k -> new LinkedHashSet<>()).add(a.getString("article_id"));
					}
					JSONObject data = new JSONObject(true);
					data.put("share_num", "" + a.getIntValue("share_num"));
					return StandInServer.ok(data);
				}
			}
			return StandInServer.error("1", "文章不存在");
		});
	}
}
