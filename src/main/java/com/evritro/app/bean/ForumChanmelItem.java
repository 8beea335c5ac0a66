/*
 * Data holder for one forum circle. The server data is the id, name, images, description and post
 * count; the select flag is local state used on the posting screen. Being Serializable lets a
 * circle be put into an Intent or a Bundle.
 */
package com.evritro.app.bean;

import java.io.Serializable;

/**
 * 论坛圈子(板块): boardCount.php 列表中的一项
 */
public class ForumChanmelItem implements Serializable {

	private String id;
	private String name;
	private String img;// 圈子图片
	private String headImg;// 圈主头像
	private String desc;// 简介
	/**
	 * Kept as a string exactly as received; callers parse it if they need a number.
	 */
	private String cardSum;// 帖子数
	/**
	 * Defaults to false and changes only through setSelect.
	 */
	private boolean select;// 发帖时选中的圈子

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCardSum() {
		return cardSum;
	}

	public void setCardSum(String cardSum) {
		this.cardSum = cardSum;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
