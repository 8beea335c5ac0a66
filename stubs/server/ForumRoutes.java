package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 论坛圈子: boards (boardCount.php), hot threads and a board's threads (hot_thread.php,
 * thread_json.php), a thread with its replies (viewthread_json.php, feedback.php, article_share.php for its
 * hot replies), votes on a thread (thread_laud_stamp.php, thread_laud.php), replying, liking and reporting a
 * reply (feedback.php with a message, reply_laud.php, reportComment.php), posting a thread with pictures
 * (post_thread.php; the pictures are kept and served under /attachments/forum/), my threads and deleting one
 * (mythread_json.php, delete_thread.php). The app reaches these paths on several hosts, under /api/quanzi/ and
 * /api/2.0.3/. Replies are bare JSON objects with "error" (a string, except viewthread_json's number), as the
 * forum callbacks parse them. Seed data: the "forum" key of data.json (boards, threads, replies; times in
 * seconds).
 */
class ForumRoutes {

	static final int THREADS_PER_PAGE = 10;
	static final int REPLIES_PER_PAGE = 10;
	static final int HOT_REPLIES = 3;
	static final int ABOUT_THREADS = 3;

	final StandInServer server;
	final Map<String, JSONObject> boards = new LinkedHashMap<>();
	/** threads by tid, oldest first */
	final Map<String, JSONObject> threads = new LinkedHashMap<>();
	final List<JSONObject> replies = new ArrayList<>();
	int nextTid, nextReplyId, pictures;

	private ForumRoutes(StandInServer server, JSONObject seed) {
		this.server = server;
		for (Object o : seed.getJSONArray("boards")) {
			JSONObject b = (JSONObject) o;
			boards.put(b.getString("id"), b);
		}
		for (Object o : seed.getJSONArray("threads")) {
			JSONObject t = (JSONObject) o;
			threads.put(t.getString("tid"), t);
			nextTid = Math.max(nextTid, t.getIntValue("tid"));
		}
		for (Object o : seed.getJSONArray("replies")) {
			JSONObject r = (JSONObject) o;
			replies.add(r);
			nextReplyId = Math.max(nextReplyId, r.getIntValue("id"));
		}
	}

	static void install(StandInServer s, JSONObject seed) {
		ForumRoutes f = new ForumRoutes(s, seed);
		for (JSONObject t : f.threads.values()) {
			for (Object img : t.getJSONArray("images")) {
				f.servePicture(String.valueOf(img), UserRoutes.GREY_PNG, "image/png");
			}
		}
		// 圈子列表 (CircleListCallback): CircleList {error, list[ForumChanmelItem]}
		s.route("/api/quanzi/boardCount.php", f::boardList);
		// 热帖 (ForumListCallback) and a board's threads (CircleForumCallback): ForumList {error, newsList}
		s.route("/api/quanzi/hot_thread.php", f::hotThreads);
		s.route("/api/quanzi/thread_json.php", f::boardThreads);
		// 帖子详情 (DetailLoadCallback, CircleDetailCallback): ForumContent
		s.route("/api/2.0.3/viewthread_json.php", f::viewThread);
		s.route("/api/quanzi/viewthread_json.php", f::viewThread);
		// 回复列表 (CommentLoadCallback2 / CommentRefreshCallback2 / CommentLoadCallback): CommmentList;
		// with a message: 发表回复 (CommentDialog) {error, msg, comment}
		s.route("/api/2.0.3/feedback.php", f::feedback);
		s.route("/api/quanzi/feedback.php", f::feedback);
		// 分享信息和热门回复 (detail.ShareCallback): ShareGridBean {error, share_num, share_list, hotcommentList}
		s.route("/api/2.0.3/article_share.php", f::shareInfo);
		// 顶 / 踩 (detail.LaudCallback), 赞 with the liker's name (LaudCallback): {error}
		s.route("/api/2.0.3/thread_laud_stamp.php", f::laudStamp);
		s.route("/api/quanzi/thread_laud.php", f::laud);
		// 回复点赞 (CommentLaudCallback: fid is the reply's id; LaudCommentCallback: commentId) and 举报: {error}
		s.route("/api/2.0.3/reply_laud.php", r -> f.replyLaud(r.param("fid")));
		s.route("/api/quanzi/reply_laud.php", r -> f.replyLaud(r.param("commentId")));
		s.route("/api/quanzi/reportComment.php", f::report);
		// 发帖 (SendArticleCallback): SendArticalResult {error, msg, thread}
		s.route("/api/quanzi/post_thread.php", f::postThread);
		// 我的帖子 (MyArticlesLoadCallback / MyArticlesRefreshCallback): ForumList; 删除 (ForumDeleteCallback): {error}
		s.route("/api/2.0.3/mythread_json.php", f::myThreads);
		s.route("/api/2.0.3/delete_thread.php", f::deleteThread);
	}

	// ---- boards and thread lists ----

	String boardList(StandInServer.Request req) {
		JSONArray list = new JSONArray();
		for (JSONObject b : boards.values()) {
			JSONObject item = new JSONObject(true);
			item.putAll(b);
			item.put("cardSum", "" + threadsOf(b.getString("id")).size());
			list.add(item);
		}
		JSONObject o = answer("0", null);
		o.put("list", list);
		return json(o);
	}

	String hotThreads(StandInServer.Request req) {
		List<JSONObject> all = new ArrayList<>(threads.values());
		all.sort(HOTTEST);
		return threadPage(all, req.param("page"));
	}

	/** order "2" 最热, otherwise 最新 */
	String boardThreads(StandInServer.Request req) {
		List<JSONObject> list = threadsOf(req.param("fid"));
		list.sort("2".equals(req.param("order")) ? HOTTEST : NEWEST);
		return threadPage(list, req.param("page"));
	}

	String myThreads(StandInServer.Request req) {
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject t : threads.values()) {
			if (t.getString("userId").equals(req.param("uid"))) {
				mine.add(t);
			}
		}
		mine.sort(NEWEST);
		return threadPage(mine, req.param("page"));
	}

	final Comparator<JSONObject> NEWEST = (a, b) -> Long.compare(b.getLongValue("dateline"), a.getLongValue("dateline"));
	final Comparator<JSONObject> HOTTEST = (a, b) -> {
		int c = Integer.compare(heat(b), heat(a));
		return c != 0 ? c : NEWEST.compare(a, b);
	};

	int heat(JSONObject t) {
		return repliesOf(t.getString("tid")).size() + t.getIntValue("laud");
	}

	List<JSONObject> threadsOf(String fid) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject t : threads.values()) {
			if (t.getString("fid").equals(fid)) {
				list.add(t);
			}
		}
		return list;
	}

	/** page 0 and 1 are the first page; a page past the end has an empty list */
	String threadPage(List<JSONObject> list, String pageParam) {
		int page = Math.max(1, parseInt(pageParam, 1));
		JSONArray newsList = new JSONArray();
		for (int i = (page - 1) * THREADS_PER_PAGE; i < list.size() && i < page * THREADS_PER_PAGE; i++) {
			newsList.add(entity(list.get(i)));
		}
		JSONObject o = answer("0", null);
		o.put("newsList", newsList);
		return json(o);
	}

	/** a thread as the lists show it (ForumEntity) */
	JSONObject entity(JSONObject t) {
		JSONObject e = new JSONObject(true);
		e.put("tid", t.getString("tid"));
		e.put("fid", t.getString("fid"));
		e.put("title", t.getString("title"));
		e.put("author", t.getString("author"));
		e.put("authorHead", t.getString("userImg"));
		e.put("replies", "" + repliesOf(t.getString("tid")).size());
		e.put("timeAgo", new SimpleDateFormat("MM-dd HH:mm").format(new Date(t.getLongValue("dateline") * 1000)));
		e.put("newsAbstract", t.getString("message"));
		e.put("picList", t.getJSONArray("images"));
		JSONObject board = boards.get(t.getString("fid"));
		e.put("circleName", board == null ? "" : board.getString("name"));
		return e;
	}

	// ---- one thread ----

	String viewThread(StandInServer.Request req) {
		JSONObject t = threads.get(req.param("tid"));
		if (t == null) {
			JSONObject o = new JSONObject(true);
			o.put("error", 1);
			o.put("msg", "帖子不存在");
			return json(o);
		}
		String tid = t.getString("tid");
		JSONObject c = new JSONObject(true);
		c.put("error", 0);
		c.put("id", tid);
		c.put("fid", t.getString("fid"));
		c.put("userId", t.getString("userId"));
		c.put("author", t.getString("author"));
		c.put("userImg", t.getString("userImg"));
		c.put("publishTime", t.getString("dateline"));
		c.put("title", t.getString("title"));
		c.put("webContent", t.getString("message"));
		c.put("imgArr", t.getJSONArray("images"));
		c.put("laud", "" + t.getIntValue("laud"));
		c.put("stamp", "" + t.getIntValue("stamp"));
		JSONArray lauders = t.getJSONArray("laudUsers");
		c.put("laudList", lauders == null ? "" : String.join(",", lauders.toJavaList(String.class)));
		c.put("replies", "" + repliesOf(tid).size());
		// 圈子头 only when asked for (flag=1, from the hot threads)
		if ("1".equals(req.param("flag")) && boards.containsKey(t.getString("fid"))) {
			JSONObject board = new JSONObject(true);
			board.putAll(boards.get(t.getString("fid")));
			board.put("cardSum", "" + threadsOf(t.getString("fid")).size());
			c.put("circle", board);
		}
		c.put("hotCommentList", hotReplies(tid));
		c.put("allCommentList", replyPage(tid, 1));
		JSONArray about = new JSONArray();
		for (JSONObject other : threadsOf(t.getString("fid"))) {
			if (!other.getString("tid").equals(tid) && about.size() < ABOUT_THREADS) {
				about.add(entity(other));
			}
		}
		c.put("aboutList", about);
		return json(c);
	}

	String shareInfo(StandInServer.Request req) {
		JSONObject t = threads.get(req.param("aid"));
		if (t == null) {
			return json(answer("1", "帖子不存在"));
		}
		JSONObject o = answer("0", null);
		o.put("aid", t.getString("tid"));
		o.put("share_num", "0");
		o.put("share_list", new JSONArray());
		o.put("hotcommentList", hotReplies(t.getString("tid")));
		return json(o);
	}

	String laudStamp(StandInServer.Request req) {
		JSONObject t = threads.get(req.param("tid"));
		if (t == null) {
			return json(answer("1", "帖子不存在"));
		}
		String key = "true".equals(req.param("stamp")) ? "stamp" : "laud";
		t.put(key, t.getIntValue(key) + 1);
		return json(answer("0", "操作成功"));
	}

	/** 赞 by a logged-in user, once */
	String laud(StandInServer.Request req) {
		JSONObject t = threads.get(req.param("tid"));
		JSONObject u = server.users.get(req.param("uid"));
		if (t == null || u == null) {
			return json(answer("1", t == null ? "帖子不存在" : "请先登录"));
		}
		JSONArray lauders = t.getJSONArray("laudUsers");
		if (lauders == null) {
			lauders = new JSONArray();
			t.put("laudUsers", lauders);
		}
		if (lauders.contains(u.getString("nickname"))) {
			return json(answer("1", "您已经赞过了"));
		}
		lauders.add(u.getString("nickname"));
		t.put("laud", t.getIntValue("laud") + 1);
		return json(answer("0", "操作成功"));
	}

	// ---- replies ----

	String feedback(StandInServer.Request req) {
		JSONObject t = threads.get(req.param("tid"));
		if (t == null) {
			return json(answer("1", "帖子不存在"));
		}
		if (req.params.containsKey("message")) {
			return postReply(req, t);
		}
		JSONObject o = answer("0", null);
		o.put("comment_list", replyPage(t.getString("tid"), Math.max(1, parseInt(req.param("page"), 1))));
		o.put("hot_comment_list", hotReplies(t.getString("tid")));
		return json(o);
	}

	String postReply(StandInServer.Request req, JSONObject t) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return json(answer("1", "请先登录"));
		}
		String message = req.param("message").trim();
		if (message.isEmpty()) {
			return json(answer("1", "回复内容不能为空"));
		}
		String parentId = req.param("commentId");
		if (!parentId.isEmpty() && !"0".equals(parentId) && findReply(parentId) == null) {
			return json(answer("1", "回复的评论不存在"));
		}
		String tid = t.getString("tid");
		JSONObject r = new JSONObject(true);
		r.put("id", "" + (++nextReplyId));
		r.put("article_id", tid);
		r.put("userid", u.getString("id"));
		r.put("username", u.getString("nickname"));
		r.put("userImg", u.getString("userImg"));
		r.put("level", u.getString("level"));
		r.put("militaryRank", u.getString("militaryRank"));
		r.put("loushu", "" + (repliesOf(tid).size() + 1));
		r.put("message", message);
		r.put("dateline", System.currentTimeMillis() / 1000);
		r.put("laud", "0");
		r.put("parent_id", parentId.isEmpty() ? "0" : parentId);
		replies.add(r);
		JSONObject o = answer("0", "回复成功");
		o.put("comment", shown(r));
		return json(o);
	}

	String replyLaud(String id) {
		JSONObject r = findReply(id);
		if (r == null) {
			return json(answer("1", "评论不存在"));
		}
		r.put("laud", "" + (r.getIntValue("laud") + 1));
		return json(answer("0", "操作成功"));
	}

	String report(StandInServer.Request req) {
		JSONObject r = findReply(req.param("commentId"));
		if (r == null) {
			return json(answer("1", "评论不存在"));
		}
		r.put("reports", r.getIntValue("reports") + 1);
		return json(answer("0", "举报成功"));
	}

	List<JSONObject> repliesOf(String tid) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject r : replies) {
			if (r.getString("article_id").equals(tid)) {
				list.add(r);
			}
		}
		return list;
	}

	JSONObject findReply(String id) {
		for (JSONObject r : replies) {
			if (r.getString("id").equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** floors in order, page by page */
	JSONArray replyPage(String tid, int page) {
		List<JSONObject> list = repliesOf(tid);
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * REPLIES_PER_PAGE; i < list.size() && i < page * REPLIES_PER_PAGE; i++) {
			out.add(shown(list.get(i)));
		}
		return out;
	}

	/** the most liked replies that have a like */
	JSONArray hotReplies(String tid) {
		List<JSONObject> list = repliesOf(tid);
		list.removeIf(r -> r.getIntValue("laud") == 0);
		list.sort((a, b) -> Integer.compare(b.getIntValue("laud"), a.getIntValue("laud")));
		JSONArray out = new JSONArray();
		for (int i = 0; i < list.size() && i < HOT_REPLIES; i++) {
			out.add(shown(list.get(i)));
		}
		return out;
	}

	/** a reply as the app reads it (Comment); a reply to a reply quotes that one in replys */
	JSONObject shown(JSONObject r) {
		JSONObject c = new JSONObject(true);
		for (String k : new String[] {"id", "article_id", "userid", "username", "userImg", "level", "militaryRank",
				"loushu", "message", "laud", "parent_id"}) {
			c.put(k, r.getString(k));
		}
		c.put("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.getLongValue("dateline") * 1000)));
		JSONObject parent = findReply(r.getString("parent_id"));
		if (parent != null) {
			JSONObject quoted = shown(parent);
			quoted.remove("replys");
			JSONArray replys = new JSONArray();
			replys.add(quoted);
			c.put("replys", replys);
		}
		return c;
	}

	// ---- posting and deleting threads ----

	String postThread(StandInServer.Request req) {
		JSONObject u = server.users.get(req.param("uid"));
		if (u == null) {
			return json(answer("1", "请先登录"));
		}
		String subject = req.param("subject").trim();
		String message = req.param("message").trim();
		if (subject.isEmpty() && message.isEmpty()) {
			return json(answer("1", "标题和内容不能都为空"));
		}
		if (!boards.containsKey(req.param("fid"))) {
			return json(answer("1", "圈子不存在"));
		}
		String tid = "" + (++nextTid);
		JSONArray images = new JSONArray();
		int count = parseInt(req.param("filesCount"), 0);
		for (int i = 1; i <= count; i++) {
			byte[] picture = req.files.get("pic" + i);
			if (picture != null && picture.length > 0) {
				images.add(servePicture(tid + "_" + (++pictures) + ".jpg", picture, "image/jpeg"));
			}
		}
		JSONObject t = new JSONObject(true);
		t.put("tid", tid);
		t.put("fid", req.param("fid"));
		t.put("title", subject);
		t.put("message", message);
		t.put("author", u.getString("nickname"));
		t.put("userId", u.getString("id"));
		t.put("userImg", u.getString("userImg"));
		t.put("dateline", System.currentTimeMillis() / 1000);
		t.put("images", images);
		t.put("laud", 0);
		t.put("stamp", 0);
		t.put("laudUsers", new JSONArray());
		threads.put(tid, t);
		JSONObject o = answer("0", "发帖成功");
		o.put("thread", entity(t));
		return json(o);
	}

	/** only the author deletes a thread; its replies go with it */
	String deleteThread(StandInServer.Request req) {
		JSONObject t = threads.get(req.param("tid"));
		if (t == null || !t.getString("userId").equals(req.param("uid"))) {
			return json(answer("1", t == null ? "帖子不存在" : "只能删除自己的帖子"));
		}
		threads.remove(t.getString("tid"));
		replies.removeIf(r -> r.getString("article_id").equals(t.getString("tid")));
		return json(answer("0", "删除成功"));
	}

	/** serves the picture at http://bbs.forumserver.example/attachments/forum/&lt;name&gt; (any host) */
	String servePicture(String name, byte[] bytes, String type) {
		if (name.startsWith("http")) {
			server.route(name.replaceFirst("^https?://[^/]+", ""), r -> r.replyBytes(bytes, type));
			return name;
		}
		String path = "/attachments/forum/" + name;
		server.route(path, r -> r.replyBytes(bytes, type));
		return "http://bbs.forumserver.example" + path;
	}

	// ---- plumbing ----

	static JSONObject answer(String error, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("error", error);
		if (msg != null) {
			o.put("msg", msg);
		}
		return o;
	}

	static String json(JSONObject o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
	}

	static int parseInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}
}
