/*
 * Article detail bean filled from the data string of a JsonResult, together with the envelope's
 * error and message. The like, dislike, click and comment counts read as "0" when empty, and the
 * recommendation list is never null. parseJsonObject is the entry point, and it has three
 * outcomes: null input, an error-only bean, or a parsed bean.
 */
package com.evritro.app.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evritro.app.base.JsonResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsContent extends ShareBean implements Serializable {

	private String laud = "0";  //点赞数量
	private String stamp = "0";  //踩
	private String appid;
	private int article_id;
	private String datetime;
	private String click; //点击数量
	private String uid;
	private String source; //新闻来源
	private String article_type;
	private String comment_sum; //评论数量
	private String video_url;  //视频的url
	private String copyrightUrl;
	private String content;

	public NewsContent() {
		super();
	}
	/**
	 * Returns true only when error is exactly "0". A null or any other code gives false, so true
	 * here means the request succeeded.
	 */
	public boolean getError() {
		if ("0".equals(error)) {
			return true;
		} else {
			return false;
		}
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public String getCopyrightUrl() {
		return copyrightUrl;
	}
	public void setCopyrightUrl(String copyrightUrl) {
		this.copyrightUrl = copyrightUrl;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Protected, so subclasses can read the envelope fields directly; both are overwritten by
	 * parseJsonObject after parsing.
	 */
	protected String error;// 是否错误
	protected String message;// 错误信息

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLaud() {
		return laud;
	}

	/**
	 * Null or empty input is stored as "0" so the count can always be shown or parsed. setStamp
	 * follows the same rule.
	 */
	public void setLaud(String laud) {
		if(TextUtils.isEmpty(laud))
			this.laud = "0";
		else
			this.laud = laud;
	}

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		if(TextUtils.isEmpty(stamp))
			this.stamp = "0";
		else
			this.stamp = stamp;
	}

	/**
	 * Normalizes on read and stores the "0", so a null or empty count is replaced permanently.
	 * getClick does the same.
	 */
	public String getComment_sum() {
		if(TextUtils.isEmpty(comment_sum)){
			comment_sum = "0";
		}
		return comment_sum;
	}

	public void setComment_sum(String comment_sum) {
		this.comment_sum = comment_sum;
	}

	/**
	 * Never returns null; when no list was set, an empty list is created and kept.
	 */
	public List<NewsEntity> getNew_list() {
		if(new_list == null){
			new_list = new ArrayList<NewsEntity>();
		}
		return new_list;
	}

	public void setNew_list(List<NewsEntity> new_list) {
		this.new_list = new_list;
	}

	private List<NewsEntity> new_list; //推荐列表  

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getArticle_type() {
		return article_type;
	}

	public void setArticle_type(String article_type) {
		this.article_type = article_type;
	}

	public String getClick() {
		if(TextUtils.isEmpty(click)){
			click = "0";
		}
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	/**
	 * Null input returns null. An envelope with an error returns a bean carrying only error and
	 * message. Otherwise the data string is parsed into a bean.
	 */
	public static NewsContent parseJsonObject(JsonResult obj) {
		NewsContent result = null;
		if (obj == null) {
			result = null;
		} else if (!obj.noError())// 请求获得的数据出现错误
		{
			result = new NewsContent();
			result.setError(obj.getError());
			result.setMessage(obj.getMessage());
		}else {
			String data = obj.getData();
			try {
				// Any parse failure is printed and turned into a null result, so callers must
				// handle null on the success path too.
				result = JSONObject.parseObject(data, NewsContent.class);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			if (result != null) {
				// Copies the envelope's error and message onto the parsed bean, so getError
				// reflects the response status rather than anything in the data string.
				result.setError(obj.getError());
				result.setMessage(obj.getMessage());
			}
		}
		return result;
	}
}
