/*
 * Holds the payload of a push message, grouped into the receiving user, a follower, a comment, an
 * article, an original comment and a zan user. parserMsgObj builds one from JSON text, and
 * PushMsgList.parserMsg calls it with the text of each element's push_msg_obj value, so that text
 * must itself contain a second push_msg_obj object. Parsing sets every field, while an instance
 * made with the default constructor keeps nulls and zeros until its setters run.
 */
package com.evritro.app.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class PushMsgObj implements Serializable{
	private String my_user_id;
	private String follower_user_id;
	private String follower_user_nick_name;
	private String comment_user_id;
	private String comment_content;
	private String comment_user_nick_name;
	private String comment_user_icon;
	private String comment_content_id;
	/**
	 * Read with optInt, so a missing or non-numeric rank becomes 0 and cannot be told apart from a
	 * real rank of 0.
	 */
	private int comment_user_rank;
	private String article_title;
	/**
	 * article_fid and article_tid are the only strings whose parse default is "0" rather than
	 * empty; a numeric JSON value such as 12 arrives as the text "12".
	 */
	private String article_fid;
	private String article_tid;
	private String article_user_icon;
	private String article_user_nick;
	
	public String getFollower_user_id() {
		return follower_user_id;
	}
	public String getArticle_user_nick() {
		return article_user_nick;
	}
	public void setArticle_user_nick(String article_user_nick) {
		this.article_user_nick = article_user_nick;
	}
	public String getArticle_user_icon() {
		return article_user_icon;
	}
	public void setArticle_user_icon(String article_user_icon) {
		this.article_user_icon = article_user_icon;
	}
	public String getArticle_tid() {
		return article_tid;
	}
	public void setArticle_tid(String article_tid) {
		this.article_tid = article_tid;
	}
	public String getArticle_fid() {
		return article_fid;
	}
	public void setArticle_fid(String article_fid) {
		this.article_fid = article_fid;
	}
	public String getArticle_user_id() {
		return article_user_id;
	}
	public void setArticle_user_id(String article_user_id) {
		this.article_user_id = article_user_id;
	}
	public int getComment_user_rank() {
		return comment_user_rank;
	}
	public void setComment_user_rank(int comment_user_rank) {
		this.comment_user_rank = comment_user_rank;
	}
	public String getComment_content_id() {
		return comment_content_id;
	}
	public void setComment_content_id(String comment_content_id) {
		this.comment_content_id = comment_content_id;
	}
	public int getZan_user_rank() {
		return zan_user_rank;
	}
	public void setZan_user_rank(int zan_user_rank) {
		this.zan_user_rank = zan_user_rank;
	}
	/**
	 * Declared after the accessors that use it; Java resolves fields anywhere in the class body,
	 * so this placement has no effect.
	 */
	private String article_user_id;
	private int zan_user_rank;
	public void setFollower_user_id(String follower_user_id) {
		this.follower_user_id = follower_user_id;
	}
	public String getMy_user_id() {
		return my_user_id;
	}
	public void setMy_user_id(String my_user_id) {
		this.my_user_id = my_user_id;
	}
	public String getFollower_user_nick_name() {
		return follower_user_nick_name;
	}
	public void setFollower_user_nick_name(String follower_user_nick_name) {
		this.follower_user_nick_name = follower_user_nick_name;
	}
	public String getComment_user_id() {
		return comment_user_id;
	}
	public void setComment_user_id(String comment_user_id) {
		this.comment_user_id = comment_user_id;
	}
	public String getComment_content() {
		return comment_content;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public String getComment_user_nick_name() {
		return comment_user_nick_name;
	}
	public void setComment_user_nick_name(String comment_user_nick_name) {
		this.comment_user_nick_name = comment_user_nick_name;
	}
	public String getComment_user_icon() {
		return comment_user_icon;
	}
	public void setComment_user_icon(String comment_user_icon) {
		this.comment_user_icon = comment_user_icon;
	}
	public String getArticle_title() {
		return article_title;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	public String getOri_comment_id() {
		return ori_comment_id;
	}
	public void setOri_comment_id(String ori_comment_id) {
		this.ori_comment_id = ori_comment_id;
	}
	public String getOri_comment_user_id() {
		return ori_comment_user_id;
	}
	public void setOri_comment_user_id(String ori_comment_user_id) {
		this.ori_comment_user_id = ori_comment_user_id;
	}
	public String getOri_comment_user_nick_name() {
		return ori_comment_user_nick_name;
	}
	public void setOri_comment_user_nick_name(String ori_comment_user_nick_name) {
		this.ori_comment_user_nick_name = ori_comment_user_nick_name;
	}
	public String getOri_comment_content() {
		return ori_comment_content;
	}
	public void setOri_comment_content(String ori_comment_content) {
		this.ori_comment_content = ori_comment_content;
	}
	public String getOri_comment_user_icon() {
		return ori_comment_user_icon;
	}
	public void setOri_comment_user_icon(String ori_comment_user_icon) {
		this.ori_comment_user_icon = ori_comment_user_icon;
	}
	public String getZan_user_id() {
		return zan_user_id;
	}
	public void setZan_user_id(String zan_user_id) {
		this.zan_user_id = zan_user_id;
	}
	public String getZan_user_nick_name() {
		return zan_user_nick_name;
	}
	public void setZan_user_nick_name(String zan_user_nick_name) {
		this.zan_user_nick_name = zan_user_nick_name;
	}
	public String getZan_user_icon() {
		return zan_user_icon;
	}
	public void setZan_user_icon(String zan_user_icon) {
		this.zan_user_icon = zan_user_icon;
	}
	/**
	 * The ori_comment group and the zan group below are filled by parserMsgObj the same way as the
	 * fields declared at the top of the class.
	 */
	private String ori_comment_id;
	private String ori_comment_user_id;
	private String ori_comment_user_nick_name;
	private String ori_comment_content;
	private String ori_comment_user_icon;
	private String zan_user_id;
	private String zan_user_nick_name;
	private String zan_user_icon;
	/**
	 * Every key inside the nested object is optional, but the outer text and the nested object are
	 * not: failures there reach the caller as exceptions.
	 */
	public static PushMsgObj parserMsgObj(String str) throws Exception {
		PushMsgObj pmObj = new PushMsgObj();

		// An empty or non-object string makes this constructor throw JSONException; PushMsgList
		// passes an empty string when an element has no push_msg_obj key.
		JSONObject obj = new JSONObject(str);

		// getJSONObject throws when the key is missing or its value is not an object, so a payload
		// that is not wrapped twice stops parsing here.
		JSONObject msgObj = obj.getJSONObject("push_msg_obj");

		if (msgObj != null) {

			// Strings use optString with an empty default, so after a successful parse a missing
			// key still leaves that string getter returning an empty string, not null.
			pmObj.setFollower_user_id(msgObj.optString("follower_user_id", ""));
			pmObj.setMy_user_id(msgObj.optString("my_user_id", ""));
			pmObj.setFollower_user_nick_name(msgObj.optString("follower_user_nick_name", ""));
			pmObj.setComment_user_id(msgObj.optString("comment_user_id", ""));
			pmObj.setComment_content(msgObj.optString("comment_content",
					""));
			pmObj.setComment_user_nick_name(msgObj.optString(
					"comment_user_nick_name", ""));
			pmObj.setComment_user_icon(msgObj.optString("comment_user_icon",
					""));
			pmObj.setComment_content_id(msgObj.optString("comment_content_id",
					""));
			// The comment and zan ranks are read the same way: absent means 0.
			pmObj.setComment_user_rank(msgObj.optInt("comment_user_rank", 0));
			pmObj.setArticle_title(msgObj.optString("article_title", ""));
			pmObj.setArticle_fid(msgObj.optString("article_fid",
					"0"));
			pmObj.setArticle_tid(msgObj.optString("article_tid",
					"0"));
			pmObj.setArticle_user_icon(msgObj.optString("article_user_icon", ""));
			pmObj.setArticle_user_nick(msgObj.optString(
					"article_user_nick", ""));
			pmObj.setArticle_user_id(msgObj.optString("article_user_id", ""));
			
			// These keys come from the same nested object as the comment and article keys, so one
			// payload may carry any mix of groups, and groups it omits come back as empty strings.
			pmObj.setOri_comment_id(msgObj.optString("ori_comment_id", ""));
			pmObj.setOri_comment_user_id(msgObj.optString(
					"ori_comment_user_id", ""));
			pmObj.setOri_comment_user_nick_name(msgObj.optString(
					"ori_comment_user_nick_name", ""));
			pmObj.setOri_comment_content(msgObj.optString(
					"ori_comment_content", ""));
			pmObj.setOri_comment_user_icon(msgObj.optString(
					"ori_comment_user_icon", ""));
			
			pmObj.setZan_user_id(msgObj.optString("zan_user_id", ""));
			pmObj.setZan_user_nick_name(msgObj.optString(
					"zan_user_nick_name", ""));
			pmObj.setZan_user_icon(msgObj.optString("zan_user_icon", ""));
			pmObj.setZan_user_rank(msgObj.optInt("zan_user_rank",
					0));
		} else {
			pmObj = null;
		}
		return pmObj;
	}
}
