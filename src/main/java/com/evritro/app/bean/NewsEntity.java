/*
 * News-list item that carries article data (id, title, type, thumbnails, comment count, summary,
 * time, mark) and display state (large picture, read, collected, liked, interested). It also holds
 * ad data (ad id, ad flag, ad view type, extend type and address), share figures, and source and
 * picture fields. Numeric fields are ints that read 0 when missing, booleans default to false, and
 * the rest are strings as received. Being Serializable lets an item be put into an Intent or a
 * Bundle. Boolean accessor names are mixed: some use isX and others getX.
 */
package com.evritro.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表项
 */
@SuppressWarnings("serial")
public class NewsEntity implements Serializable {

	/**
	 * An int, so a missing id reads 0; compare ids as numbers, not strings.
	 */
	private int article_id;
	private String article_title;
	/**
	 * A string, so compare it with "7", not with the number 7.
	 */
	private String article_type;// 7: 刷新提示条
	private String app_nav_id;
	/**
	 * Null when the response has no thumbnails; nothing here checks its size.
	 */
	private List<String> article_thumb;// 缩略图
	/**
	 * An int that reads 0 when missing.
	 */
	private int comment_sum;// 评论数
	private String description;// 摘要
	private String datetime;
	/**
	 * 0, the value when the field is missing, is none of the listed marks.
	 */
	private int mark;// 1推荐 2热点 3首发 ...
	private String comment;
	/**
	 * Defaults to false and is read through getIsLarge.
	 */
	private boolean isLarge;
	private boolean guideSoft;
	/**
	 * Defaults to false, so a fresh item starts unread until setReadStatus(true).
	 */
	private boolean readStatus;// 已读
	private boolean collectStatus;
	/**
	 * picOne, picTwo and picThr each hold a single string, separate from the article_thumb list
	 * and from picListString.
	 */
	private String picOne;// 轮播图
	private String ad_id;
	/**
	 * Read through isAd() and written through setAd(); it defaults to false.
	 */
	private boolean isAd;
	/**
	 * Reads 0 until set and is kept apart from the isAd flag.
	 */
	private int adViewType;
	private String extend_type;// is_ad: 广告
	private String extend_url;
	/**
	 * The share count and share money are strings exactly as received.
	 */
	private String shareCount;
	private String shareMoney;
	private String source;// 来源
	private String source_url;
	private String newsCategory;
	private String newsAbstract;
	/**
	 * Kept as received; no parsing happens here.
	 */
	private String local;
	private String picListString;
	private String picTwo;
	private String picThr;
	/**
	 * Both interaction flags default to false and change only through their setters.
	 */
	private boolean likeStatus;
	private boolean interestedStatus;

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getArticle_type() {
		return article_type;
	}

	public void setArticle_type(String article_type) {
		this.article_type = article_type;
	}

	public String getApp_nav_id() {
		return app_nav_id;
	}

	public void setApp_nav_id(String app_nav_id) {
		this.app_nav_id = app_nav_id;
	}

	public List<String> getArticle_thumb() {
		return article_thumb;
	}

	public void setArticle_thumb(List<String> article_thumb) {
		this.article_thumb = article_thumb;
	}

	public int getComment_sum() {
		return comment_sum;
	}

	public void setComment_sum(int comment_sum) {
		this.comment_sum = comment_sum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean getIsLarge() {
		return isLarge;
	}

	public void setIsLarge(boolean isLarge) {
		this.isLarge = isLarge;
	}

	public boolean isGuideSoft() {
		return guideSoft;
	}

	public void setGuideSoft(boolean guideSoft) {
		this.guideSoft = guideSoft;
	}

	public boolean isReadStatus() {
		return readStatus;
	}

	public void setReadStatus(boolean readStatus) {
		this.readStatus = readStatus;
	}

	/**
	 * Uses the get prefix, unlike isReadStatus.
	 */
	public boolean getCollectStatus() {
		return collectStatus;
	}

	public void setCollectStatus(boolean collectStatus) {
		this.collectStatus = collectStatus;
	}

	public String getPicOne() {
		return picOne;
	}

	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public boolean isAd() {
		return isAd;
	}

	public void setAd(boolean isAd) {
		this.isAd = isAd;
	}

	public int getAdViewType() {
		return adViewType;
	}

	public void setAdViewType(int adViewType) {
		this.adViewType = adViewType;
	}

	public String getExtend_type() {
		return extend_type;
	}

	public void setExtend_type(String extend_type) {
		this.extend_type = extend_type;
	}

	public String getExtend_url() {
		return extend_url;
	}

	public void setExtend_url(String extend_url) {
		this.extend_url = extend_url;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public String getShareMoney() {
		return shareMoney;
	}

	public void setShareMoney(String shareMoney) {
		this.shareMoney = shareMoney;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource_url() {
		return source_url;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public String getNewsCategory() {
		return newsCategory;
	}

	public void setNewsCategory(String newsCategory) {
		this.newsCategory = newsCategory;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getPicListString() {
		return picListString;
	}

	public void setPicListString(String picListString) {
		this.picListString = picListString;
	}

	public String getPicTwo() {
		return picTwo;
	}

	public void setPicTwo(String picTwo) {
		this.picTwo = picTwo;
	}

	public String getPicThr() {
		return picThr;
	}

	public void setPicThr(String picThr) {
		this.picThr = picThr;
	}

	/**
	 * Uses the get prefix, like getCollectStatus.
	 */
	public boolean getLikeStatus() {
		return likeStatus;
	}

	public void setLikeStatus(boolean likeStatus) {
		this.likeStatus = likeStatus;
	}

	public boolean getInterestedStatus() {
		return interestedStatus;
	}

	public void setInterestedStatus(boolean interestedStatus) {
		this.interestedStatus = interestedStatus;
	}

}
