/*
 * Builds a topic page from a JSON string. parserData checks the error code, then fills a
 * TopicSepec from the "sepec" object and a TopicArticles list from the "articles" array. A parse
 * failure in either helper propagates up and turns the whole result into null.
 */
package com.evritro.app.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicBean {
	private String error;

	private TopicSepec sepec;

	private List<TopicArticles> articles;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public TopicSepec getSepec() {
		return sepec;
	}

	public void setSepec(TopicSepec sepec) {
		this.sepec = sepec;
	}

	public List<TopicArticles> getArticles() {
		return articles;
	}

	public void setArticles(List<TopicArticles> articles) {
		this.articles = articles;
	}

	/**
	 * Returns null unless "error" is the string "0". Malformed JSON, a missing error key, or a
	 * missing "sepec" object or "articles" array throws inside the try, is swallowed, and also
	 * gives null.
	 */
	public static TopicBean parserData(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String error = jsonObject.getString("error");
			if(error.equals("0")) {
				TopicBean bean = new TopicBean();
				bean.setError("0");
				bean.setSepec(parserSepec(jsonObject));
				bean.setArticles(parserArticle(jsonObject));
				return bean;
			}
		} catch (Exception e) {}
		return null;
	}

	private static TopicSepec parserSepec(JSONObject jsonObject)
			throws JSONException {
		TopicSepec sepec = new TopicSepec();
		// getJSONObject throws when "sepec" is absent, while each text field defaults to an empty
		// string.
		JSONObject sepecObj = jsonObject.getJSONObject("sepec");
		sepec.setPicOne(sepecObj.optString("picOne", ""));
		sepec.setPublishTime(sepecObj.optString("publishTime", ""));
		sepec.setSubtitle(sepecObj.optString("subtitle", ""));
		sepec.setSummary(sepecObj.optString("summary", ""));
		sepec.setTitle(sepecObj.optString("title", ""));
		return sepec;
	}

	/**
	 * Optional keys fall back to defaults. For example, {"aid":7,"title":"x"} yields article id 7,
	 * title "x", an empty summary and comment, zero mark and comment count, category "1", and both
	 * flags false.
	 */
	private static List<TopicArticles> parserArticle(JSONObject jsonObject)
			throws JSONException {
		List<TopicArticles> articles = new ArrayList<TopicArticles>();
		JSONArray jsonArray = jsonObject.getJSONArray("articles");
		for (int y = 0; y < jsonArray.length(); y++) {
			JSONObject object = jsonArray.getJSONObject(y);
			TopicArticles topicArticles = new TopicArticles();
			topicArticles.setArticle_title(object.optString("title", ""));
			topicArticles.setDescription(object.optString("summary", ""));
			topicArticles.setArticle_id(object.optInt("aid", 0));
			topicArticles.setDatetime(object.optString("timeAgo", ""));
			topicArticles.setMark(object.optInt("mark", 0));
			topicArticles.setComment(object.optString("comment", ""));
			topicArticles.setComment_sum(object.optInt("commentNum", 0));
			topicArticles.setArticle_type(object.optString("newsCategoryId", "1"));
			topicArticles.setIsLarge(object.optBoolean("isLarge", false));
			topicArticles.setGuideSoft(object.optBoolean("guideSoft", false));
			articles.add(topicArticles);
		}
		return articles;
	}

}
