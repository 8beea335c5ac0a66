/*
 * Describes one topic with title, subtitle, summary, the picture field picOne and publishTime. All
 * five are strings assigned through setters; none is checked or given a default, so an unset one
 * reads as null.
 */
package com.evritro.app.bean;

/**
 * 专题说明
 */
public class TopicSepec {

	private String title;
	private String subtitle;
	private String summary;
	private String picOne;
	private String publishTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPicOne() {
		return picOne;
	}

	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

}
