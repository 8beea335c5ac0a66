/*
 * One saved row as DbHelper.parserCursor builds it: id from the _id column, then title, img and
 * allType, each read as a string. allType therefore compares as "1" or "2", not as a number.
 */
package com.evritro.app.bean;

/**
 * 本地收藏表(save)的一行: allType 1 为资讯, 2 为图集
 */
public class SaveBean {

	private String id;// 文章id
	private String title;
	private String img;
	private String allType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAllType() {
		return allType;
	}

	public void setAllType(String allType) {
		this.allType = allType;
	}

}
