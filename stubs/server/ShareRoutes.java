package server;

import com.alibaba.fastjson.JSONObject;

/**
 * The share count (issue 14): test/share.html (shareTestUrl, util/ShareStats.writeShareCount, POST articleId,
 * appId, uid — "0" when logged out; util/ShareCountCallback only logs the reply). A share of an article adds one
 * to its share_num in the "article" key of data.json (the same objects ArticleRoutes serves), which
 * article_share.php then reports.
 */
final class ShareRoutes {

	static void install(StandInServer s, JSONObject article) {
		s.route("/test/share.html", req -> {
			for (Object o : article.getJSONArray("articles")) {
				JSONObject a = (JSONObject) o;
				if (a.getString("article_id").equals(req.param("articleId"))) {
					a.put("share_num", a.getIntValue("share_num") + 1);
					JSONObject data = new JSONObject(true);
					data.put("share_num", "" + a.getIntValue("share_num"));
					return StandInServer.ok(data);
				}
			}
			return StandInServer.error("1", "文章不存在");
		});
	}
}
