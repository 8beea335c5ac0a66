/*
 * Post detail response: ids, author, time, HTML body, images, like and dislike counts, the post's
 * circle, hot and full comment lists and related posts. Getters for the body and the four lists
 * never return null. The body getter gives "", and each list getter creates and stores an empty
 * ArrayList on first read, so callers can iterate or append without null checks. Counters default
 * to "0" and error defaults to 1, so a response that omits them still yields values.
 */
package com.evritro.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情 (viewthread_json.php); shared like an article (title, share_url, share_img of ShareBean).
 */
public class ForumContent extends ShareBean {

	/**
	 * An int here, unlike the string error of ForumList; it defaults to 1 when missing.
	 */
	private int error = 1;
	private String id;// 帖子编号 tid
	private String fid;// 圈子编号
	private String userId;// 楼主
	private String author;
	private String userImg;
	/**
	 * Seconds kept as a string; turning it into a date is left to callers.
	 */
	private String publishTime;// 发表时间(秒)
	private String webContent;// 正文(html)
	private List<String> imgArr;// 帖子图片
	/**
	 * The counters are kept as strings and default to "0", so showing them needs no null check.
	 */
	private String laud = "0";// 赞数
	private String stamp = "0";// 踩数
	private String laudList;// 赞过的人
	private String replies = "0";// 回复数
	private ForumChanmelItem circle;// 所在圈子
	private List<Comment> hotCommentList;
	private List<Comment> allCommentList;
	private List<ForumEntity> aboutList;// 相关帖子

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getWebContent() {
		// Returns "" for a missing body without storing it, so the field itself stays null.
		return webContent == null ? "" : webContent;
	}

	public void setWebContent(String webContent) {
		this.webContent = webContent;
	}

	public List<String> getImgArr() {
		// The new list is stored in the field, so items added to the returned list are kept and
		// later calls return the same list.
		if (imgArr == null) {
			imgArr = new ArrayList<String>();
		}
		return imgArr;
	}

	/**
	 * Passing null resets the field; the next getImgArr call then makes a fresh empty list.
	 */
	public void setImgArr(List<String> imgArr) {
		this.imgArr = imgArr;
	}

	public String getLaud() {
		return laud;
	}

	public void setLaud(String laud) {
		this.laud = laud;
	}

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public String getLaudList() {
		return laudList;
	}

	public void setLaudList(String laudList) {
		this.laudList = laudList;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public ForumChanmelItem getCircle() {
		return circle;
	}

	public void setCircle(ForumChanmelItem circle) {
		this.circle = circle;
	}

	public List<Comment> getHotCommentList() {
		// The same lazy empty-list rule as getImgArr applies to the hot comments.
		if (hotCommentList == null) {
			hotCommentList = new ArrayList<Comment>();
		}
		return hotCommentList;
	}

	public void setHotCommentList(List<Comment> hotCommentList) {
		this.hotCommentList = hotCommentList;
	}

	public List<Comment> getAllCommentList() {
		// The same lazy empty-list rule applies to all comments.
		if (allCommentList == null) {
			allCommentList = new ArrayList<Comment>();
		}
		return allCommentList;
	}

	public void setAllCommentList(List<Comment> allCommentList) {
		this.allCommentList = allCommentList;
	}

	public List<ForumEntity> getAboutList() {
		// The same lazy empty-list rule applies to related posts.
		if (aboutList == null) {
			aboutList = new ArrayList<ForumEntity>();
		}
		return aboutList;
	}

	public void setAboutList(List<ForumEntity> aboutList) {
		this.aboutList = aboutList;
	}
}
