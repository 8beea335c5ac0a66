package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in endpoints for reading an article: the article and its related list, votes, the read
 * reward, favourites, comments (list, post, like, report), the share info with the hot comments, and topic
 * lists; the user's favourites, shares and recommendations as swipe-menu lists. Seed data: the
 * "article" key of data.json (articles, comments, topics, and uid -> article ids for favourites, shares,
 * recommends).
 */
class ArticleRoutes {

	static final int COMMENTS_PER_PAGE = 10;
	static final int TOPIC_ARTICLES_PER_PAGE = 10;
	static final int HOT_COMMENTS = 3;
	/** 阅读任务每天奖励的积分 */
	static final int READ_REWARD = 10;

	final StandInServer server;
	final Map<String, JSONObject> articles = new LinkedHashMap<>();
	final List<JSONObject> comments = new ArrayList<>();
	final Map<String, JSONObject> topics = new LinkedHashMap<>();
	/** article votes: "articleId/imei" -> "laud" | "stamp" */
	final Map<String, String> votes = new LinkedHashMap<>();
	/** 收藏: uid -> article ids, oldest first */
	final Map<String, Set<String>> favourites = new LinkedHashMap<>();
	/** 分享 (ShareRoutes adds each share) / 推荐: uid -> article ids, oldest first */
	final Map<String, Set<String>> shares = new LinkedHashMap<>();
	final Map<String, Set<String>> recommends = new LinkedHashMap<>();
	/** "uid/yyyy-MM-dd" of every read reward paid */
	final Set<String> readRewards = new HashSet<>();
	int nextCommentId;

	private ArticleRoutes(StandInServer server, JSONObject seed) {
		this.server = server;
		for (Object o : seed.getJSONArray("articles")) {
			JSONObject a = (JSONObject) o;
			articles.put(a.getString("article_id"), a);
		}
		for (Object o : seed.getJSONArray("comments")) {
			JSONObject c = (JSONObject) o;
			comments.add(c);
			nextCommentId = Math.max(nextCommentId, c.getIntValue("id"));
		}
		// the seeded favourites, and each user's collectNum as many as the store holds for it
		JSONObject seeded = seed.getJSONObject("favourites");
		for (JSONObject u : server.users.values()) {
			Set<String> mine = favouritesOf(u);
			JSONArray ids = seeded.getJSONArray(u.getString("id"));
			if (ids != null) {
				mine.addAll(ids.toJavaList(String.class));
			}
			u.put("collectNum", "" + mine.size());
		}
		for (Object o : seed.getJSONArray("topics")) {
			JSONObject t = (JSONObject) o;
			topics.put(t.getString("sid"), t);
		}
		seedLists(seed.getJSONObject("shares"), shares);
		seedLists(seed.getJSONObject("recommends"), recommends);
	}

	static void seedLists(JSONObject seed, Map<String, Set<String>> into) {
		for (String uid : seed.keySet()) {
			into.put(uid, new LinkedHashSet<>(seed.getJSONArray(uid).toJavaList(String.class)));
		}
	}

	static ArticleRoutes install(StandInServer s, JSONObject seed) {
		ArticleRoutes a = new ArticleRoutes(s, seed);
		// 文章详情 (NewsDetailFragment2 / NewsDetailFragment): JsonResult, data = NewsContent
		s.route("/api/show.html", a::show);
		// 相关推荐: JsonResult, data = NewsList {new_list}
		s.route("/api/related.html", a::related);
		// 文章顶/踩 (countUrl = VOTE_URL), and the other counters of countTypeUrl (collect_sum ...)
		s.route("/count/count", a::count);
		// 阅读任务奖励
		s.route("/task/read.html", a::readTask);
		// 收藏 / 取消收藏 (collectUrl, cancelCollectUrl = removeCollectUrl)
		s.route("/test/collect.html", a::collect);
		s.route("/test/remove-collect.html", a::removeCollect);
		// 评论列表: JsonResult, data = CommmentList {comment_list, hot_comment_list}
		s.route("/api/comment", a::commentList);
		// 发表评论/回复
		s.route("/count/post-comment", a::postComment);
		// 评论点赞 / 举报 (countLaudUrl, countReportUrl)
		s.route("/api/count", a::commentCount);
		// 文章分享信息 + 热门评论: a bare ShareGridBean
		s.route("/api/app/article_share.php", a::shareInfo);
		// 专题: a bare TopicBean {error, sepec, articles}
		s.route("/api/app/spec_list.php", a::topicList);
		// 收藏 / 分享 / 推荐列表 (SaveActivity1, UserShareActivity, TuiJianListActivity): JsonResult, data = NewsList;
		// 删除一条 (UserShareActivity also sends remove-collect / clear-collect) and 清空
		s.route("/test/collect-list.html", req -> a.listPage(req, a.favourites));
		s.route("/test/clear-collect.html", req -> a.clearList(req, a.favourites, "collectNum"));
		s.route("/test/share-list.html", req -> a.listPage(req, a.shares));
		s.route("/test/recommend-list.html", req -> a.listPage(req, a.recommends));
		s.route("/test/recommend-list.htm", req -> a.removeFromList(req, a.recommends));
		s.route("/test/remove-recommend.html", req -> a.clearList(req, a.recommends, null));
		// 评论我的 (CommentMeActivity, pushMessageUrl): PushMsgList
		s.route("/api/AppPush/message.php", a::commentsToMe);
		return a;
	}

	/** The replies to uid's comments, newest first, 10 a page, as push messages of type 2 (PushMsgList.parserMsg). */
	String commentsToMe(StandInServer.Request req) {
		if (!server.users.containsKey(req.param("uid"))) {
			return StandInServer.error("1", "请先登录");
		}
		List<JSONObject> replies = new ArrayList<>();
		for (JSONObject c : comments) {
			JSONObject parent = findComment(parentOf(c));
			if (parent != null && req.param("uid").equals(parent.getString("userid"))) {
				replies.add(0, c);
			}
		}
		int from = (Math.max(1, parseInt(req.param("page"), 1)) - 1) * COMMENTS_PER_PAGE;
		JSONArray data = new JSONArray();
		for (JSONObject c : replies.subList(Math.min(from, replies.size()), Math.min(from + COMMENTS_PER_PAGE, replies.size()))) {
			JSONObject u = server.users.get(c.getString("userid"));
			JSONObject obj = new JSONObject(true);
			obj.put("comment_user_id", c.getString("userid"));
			obj.put("comment_user_nick_name", u == null ? "" : u.getString("nickname"));
			obj.put("comment_user_icon", u == null ? "" : u.getString("userImg"));
			obj.put("comment_content", c.getString("message"));
			obj.put("comment_content_id", c.getString("id"));
			obj.put("article_title", articles.get(c.getString("article_id")).getString("article_title"));
			JSONObject msg = new JSONObject(true);
			msg.put("push_msg_id", c.getString("id"));
			msg.put("push_msg_type", 2);
			msg.put("push_msg_obj", new JSONObject(java.util.Collections.singletonMap("push_msg_obj", obj)));
			data.add(msg);
		}
		return StandInServer.ok(data);
	}

	// ---- articles ----

	String show(StandInServer.Request req) {
		JSONObject a = articles.get(req.param("articleId"));
		if (a == null) {
			return StandInServer.error("1", "文章不存在");
		}
		JSONObject data = new JSONObject(true);
		for (Map.Entry<String, Object> e : a.entrySet()) {
			if (!"related".equals(e.getKey())) {
				data.put(e.getKey(), e.getValue());
			}
		}
		// The app adds the vote it recorded itself to these counts, so they hold the other devices' votes.
		String id = a.getString("article_id");
		data.put("laud", "" + (a.getIntValue("laud") + otherVotes(id, "laud", req.param("imei"))));
		data.put("stamp", "" + (a.getIntValue("stamp") + otherVotes(id, "stamp", req.param("imei"))));
		data.put("comment_sum", "" + commentsOf(id).size());
		JSONArray related = new JSONArray();
		JSONArray ids = a.getJSONArray("related");
		if (ids != null) {
			for (Object rid : ids) {
				JSONObject r = articles.get(String.valueOf(rid));
				if (r != null) {
					related.add(entity(r));
				}
			}
		}
		data.put("new_list", related);
		return StandInServer.ok(data);
	}

	/** Other articles of the same channel. */
	String related(StandInServer.Request req) {
		JSONObject a = articles.get(req.param("articleId"));
		if (a == null) {
			return StandInServer.error("1", "文章不存在");
		}
		JSONArray list = new JSONArray();
		for (JSONObject r : articles.values()) {
			if (r != a && a.getString("app_nav_id").equals(r.getString("app_nav_id"))) {
				list.add(entity(r));
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("new_list", list);
		return StandInServer.ok(data);
	}

	/** An article as a list item (NewsEntity). */
	JSONObject entity(JSONObject a) {
		JSONObject e = new JSONObject(true);
		for (String k : new String[] {"article_id", "article_title", "article_type", "app_nav_id", "datetime",
				"source", "description", "article_thumb"}) {
			if (a.containsKey(k)) {
				e.put(k, a.get(k));
			}
		}
		e.put("comment_sum", commentsOf(a.getString("article_id")).size());
		return e;
	}

	int otherVotes(String articleId, String type, String imei) {
		int n = 0;
		for (Map.Entry<String, String> v : votes.entrySet()) {
			if (v.getKey().startsWith(articleId + "/") && type.equals(v.getValue())
					&& !v.getKey().equals(articleId + "/" + imei)) {
				n++;
			}
		}
		return n;
	}

	/** 顶/踩 one vote per device; other counter types (collect_sum ...) are added up on the article. */
	String count(StandInServer.Request req) {
		JSONObject a = articles.get(req.param("articleId"));
		if (a == null) {
			return StandInServer.error("1", "文章不存在");
		}
		String type = req.param("type");
		if ("laud".equals(type) || "stamp".equals(type)) {
			String key = a.getString("article_id") + "/" + req.param("imei");
			if (votes.containsKey(key)) {
				return StandInServer.error("1", "laud".equals(votes.get(key)) ? "您已经顶过" : "您已经踩过");
			}
			votes.put(key, type);
		} else if (!type.isEmpty()) {
			a.put(type, a.getIntValue(type) + 1);
		} else {
			return StandInServer.error("1", "参数错误");
		}
		return StandInServer.ok(null);
	}

	/** Pays the read reward once a day. */
	String readTask(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "用户不存在");
		}
		String key = u.getString("id") + "/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (!readRewards.add(key)) {
			return StandInServer.error("1", "今天的阅读任务已完成");
		}
		u.put("integral", "" + (u.getIntValue("integral") + READ_REWARD));
		JSONObject data = new JSONObject(true);
		data.put("integral", u.getString("integral"));
		return StandInServer.ok(data);
	}

	// ---- favourites ----

	String collect(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "请先登录");
		}
		if (!articles.containsKey(req.param("articleId"))) {
			return StandInServer.error("1", "文章不存在");
		}
		Set<String> mine = favouritesOf(u);
		if (!mine.add(req.param("articleId"))) {
			return StandInServer.error("1", "已经收藏过了");
		}
		u.put("collectNum", "" + mine.size());
		return StandInServer.ok(null);
	}

	String removeCollect(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "请先登录");
		}
		Set<String> mine = favouritesOf(u);
		if (!mine.remove(req.param("articleId"))) {
			return StandInServer.error("1", "没有收藏这篇文章");
		}
		u.put("collectNum", "" + mine.size());
		return StandInServer.ok(null);
	}

	Set<String> favouritesOf(JSONObject u) {
		return favourites.computeIfAbsent(u.getString("id"), k -> new LinkedHashSet<>());
	}

	// ---- the user's lists: favourites, shares, recommendations ----

	/** A page (now_page from 1, page_number items) of the user's list, newest first: NewsList {new_list}. */
	String listPage(StandInServer.Request req, Map<String, Set<String>> lists) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "请先登录");
		}
		List<String> ids = new ArrayList<>(lists.getOrDefault(u.getString("id"), Collections.<String>emptySet()));
		Collections.reverse(ids);
		int size = Math.max(1, parseInt(req.param("page_number"), 20));
		int from = (Math.max(1, parseInt(req.param("now_page"), 1)) - 1) * size;
		JSONArray list = new JSONArray();
		for (int i = from; i < ids.size() && i < from + size; i++) {
			JSONObject a = articles.get(ids.get(i));
			if (a != null) {
				list.add(entity(a));
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("new_list", list);
		return StandInServer.ok(data);
	}

	String removeFromList(StandInServer.Request req, Map<String, Set<String>> lists) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "请先登录");
		}
		Set<String> mine = lists.get(u.getString("id"));
		if (mine == null || !mine.remove(req.param("articleId"))) {
			return StandInServer.error("1", "列表里没有这篇文章");
		}
		return StandInServer.ok(null);
	}

	/** Empties the user's list; countField, if given, is the user's count of it. */
	String clearList(StandInServer.Request req, Map<String, Set<String>> lists, String countField) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "请先登录");
		}
		lists.remove(u.getString("id"));
		if (countField != null) {
			u.put(countField, "0");
		}
		return StandInServer.ok(null);
	}

	// ---- comments ----

	/** Top-level comments of an article, oldest first. */
	List<JSONObject> commentsOf(String articleId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : comments) {
			if (articleId.equals(c.getString("article_id")) && "0".equals(parentOf(c))) {
				list.add(c);
			}
		}
		return list;
	}

	static String parentOf(JSONObject c) {
		String p = c.getString("parent_id");
		return p == null || p.isEmpty() ? "0" : p;
	}

	JSONObject findComment(String id) {
		for (JSONObject c : comments) {
			if (c.getString("id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** A comment as the app reads it (bean.Comment): floor number, author, replies. */
	JSONObject view(JSONObject c, int floor) {
		JSONObject v = new JSONObject(true);
		v.putAll(c);
		JSONObject u = server.users.get(c.getString("userid"));
		if (u != null) {
			v.put("username", u.getString("nickname"));
			v.put("userImg", u.getString("userImg"));
		}
		if (floor > 0) {
			v.put("loushu", "" + floor);
		}
		JSONArray replys = new JSONArray();
		for (JSONObject r : comments) {
			if (c.getString("id").equals(parentOf(r))) {
				replys.add(view(r, 0));
			}
		}
		v.put("replys", replys);
		return v;
	}

	/** The most liked comments of an article (at least one like). */
	JSONArray hotComments(String articleId) {
		List<JSONObject> list = commentsOf(articleId);
		List<JSONObject> hot = new ArrayList<>();
		for (JSONObject c : list) {
			if (c.getIntValue("laud") > 0) {
				hot.add(c);
			}
		}
		hot.sort((x, y) -> y.getIntValue("laud") - x.getIntValue("laud"));
		JSONArray out = new JSONArray();
		for (JSONObject c : hot.subList(0, Math.min(HOT_COMMENTS, hot.size()))) {
			out.add(view(c, list.indexOf(c) + 1));
		}
		return out;
	}

	/** Newest first, a page at a time; the hot comments come with page 1. */
	String commentList(StandInServer.Request req) {
		String articleId = req.param("articleId");
		if (!articles.containsKey(articleId)) {
			return StandInServer.error("1", "文章不存在");
		}
		int page = Math.max(1, parseInt(req.param("now_page"), 1));
		List<JSONObject> list = commentsOf(articleId);
		JSONArray pageList = new JSONArray();
		for (int i = list.size() - 1 - (page - 1) * COMMENTS_PER_PAGE, n = 0; i >= 0 && n < COMMENTS_PER_PAGE; i--, n++) {
			pageList.add(view(list.get(i), i + 1));
		}
		JSONObject data = new JSONObject(true);
		data.put("error", "0");
		data.put("comment_list", pageList);
		data.put("hot_comment_list", page == 1 ? hotComments(articleId) : new JSONArray());
		return StandInServer.ok(data);
	}

	String postComment(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return StandInServer.error("1", "请先登录");
		}
		String articleId = req.param("articleId");
		if (!articles.containsKey(articleId)) {
			return StandInServer.error("1", "文章不存在");
		}
		String message = req.param("message").trim();
		if (message.isEmpty()) {
			return StandInServer.error("1", "评论内容不能为空");
		}
		String parent = req.param("commentId").isEmpty() ? "0" : req.param("commentId");
		if (!"0".equals(parent) && findComment(parent) == null) {
			return StandInServer.error("1", "回复的评论不存在");
		}
		JSONObject c = new JSONObject(true);
		c.put("id", "" + (++nextCommentId));
		c.put("article_id", articleId);
		c.put("userid", u.getString("id"));
		c.put("message", message);
		c.put("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		c.put("laud", "0");
		c.put("parent_id", parent);
		comments.add(c);
		return StandInServer.ok(view(c, "0".equals(parent) ? commentsOf(articleId).size() : 0));
	}

	/** 评论点赞 (type=laud) adds a like; 举报 (type=report) adds a report. */
	String commentCount(StandInServer.Request req) {
		JSONObject c = findComment(req.param("commentId"));
		if (c == null || !c.getString("article_id").equals(req.param("articleId"))) {
			return StandInServer.error("1", "评论不存在");
		}
		String type = req.param("type");
		if ("laud".equals(type)) {
			c.put("laud", "" + (c.getIntValue("laud") + 1));
		} else if ("report".equals(type)) {
			c.put("reports", c.getIntValue("reports") + 1);
		} else {
			return StandInServer.error("1", "参数错误");
		}
		return StandInServer.ok(null);
	}

	String shareInfo(StandInServer.Request req) {
		JSONObject a = articles.get(req.param("aid"));
		JSONObject o = new JSONObject(true);
		if (a == null) {
			o.put("error", "1");
			return JSON.toJSONString(o);
		}
		o.put("error", "0");
		o.put("aid", a.getString("article_id"));
		o.put("comment_type", "1");
		o.put("hotcommentList", hotComments(a.getString("article_id")));
		o.put("share_num", "" + a.getIntValue("share_num"));
		o.put("share_list", new JSONArray());
		return JSON.toJSONString(o);
	}

	// ---- topics ----

	String topicList(StandInServer.Request req) {
		JSONObject t = topics.get(req.param("sid"));
		JSONObject o = new JSONObject(true);
		if (t == null) {
			o.put("error", "1");
			o.put("msg", "专题不存在");
			return JSON.toJSONString(o);
		}
		// the app asks for page 0 when it refreshes and page 1 the first time: both are the first page
		int page = Math.max(1, parseInt(req.param("page"), 1));
		JSONArray ids = t.getJSONArray("articles");
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * TOPIC_ARTICLES_PER_PAGE; i < ids.size() && list.size() < TOPIC_ARTICLES_PER_PAGE; i++) {
			JSONObject a = articles.get(ids.getString(i));
			if (a == null) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("aid", a.getIntValue("article_id"));
			item.put("title", a.getString("article_title"));
			item.put("summary", a.getString("description"));
			item.put("timeAgo", a.getString("datetime"));
			item.put("commentNum", commentsOf(a.getString("article_id")).size());
			item.put("newsCategoryId", a.getString("article_type"));
			list.add(item);
		}
		JSONObject sepec = new JSONObject(true);
		for (String k : new String[] {"title", "subtitle", "summary", "picOne", "publishTime"}) {
			sepec.put(k, t.getString(k));
		}
		o.put("error", "0");
		o.put("sepec", sepec);
		o.put("articles", list);
		return JSON.toJSONString(o);
	}

	static int parseInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
