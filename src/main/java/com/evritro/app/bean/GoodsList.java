/*
 * One goods entry of the mall list: id, title, thumbnail address and money. All are strings
 * exactly as received; no parsing or formatting happens here.
 */
package com.evritro.app.bean;

/**
 * 商城商品列表项 (app_goods_list.php 的 goodsList)
 */
public class GoodsList {
	private String id;
	private String title;
	private String thumb;
	private String money;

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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
