/*
 * Data holder for one comment on an article or a forum post: author details, floor number, text,
 * time, like count and nested replies. Replies are Comment objects of the same type, and a reply
 * names the comment it answers in parent_id, so a thread forms a tree. All values are kept as
 * strings exactly as received; nothing is parsed here.
 */
package com.evritro.app.bean;

import java.util.List;

/**
 * 评论
 */
public class Comment {

	private String id;
	private String article_id;
	private String userid;
	private String username;
	private String userImg;// 用户头像
	private String loushu;// 楼层
	private String message;
	private String comment_time;
	/**
	 * Starts at "0", so a comment whose like count is missing shows zero rather than null.
	 */
	private String laud = "0";// 点赞数
	/**
	 * Null when no replies were set. Unlike the lists in ForumContent, this getter has no
	 * empty-list fallback.
	 */
	private List<Comment> replys;// 回复
	private String parent_id;// 回复的评论id
	/**
	 * Kept as a string; callers that compare levels must parse it first.
	 */
	private String level;// 论坛回复者的等级 (1 起)
	private String militaryRank;// 论坛回复者的军衔

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getLoushu() {
		return loushu;
	}

	public void setLoushu(String loushu) {
		this.loushu = loushu;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getLaud() {
		return laud;
	}

	public void setLaud(String laud) {
		this.laud = laud;
	}

	public List<Comment> getReplys() {
		return replys;
	}

	public void setReplys(List<Comment> replys) {
		this.replys = replys;
	}


	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMilitaryRank() {
		return militaryRank;
	}

	public void setMilitaryRank(String militaryRank) {
		this.militaryRank = militaryRank;
	}
}
