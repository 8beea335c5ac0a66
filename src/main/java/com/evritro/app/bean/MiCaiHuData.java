/*
 * Data for a promotional popup: a show flag, pictures, title, text, a link, an id and a type. All
 * are strings or string lists exactly as received, and all are null when missing.
 */
package com.evritro.app.bean;

import java.util.List;

/**
 * 米彩虎推广弹框数据
 */
public class MiCaiHuData {

	private String open;// "1" 显示
	/**
	 * Picture addresses; null if the response has none.
	 */
	private List<String> pics;
	private String title;
	private String content;
	private String url;
	private String id;
	/**
	 * Kept as received; no mapping to behaviour happens here.
	 */
	private String type;

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
