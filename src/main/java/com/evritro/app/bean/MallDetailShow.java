/*
 * Data holder for one mall goods detail: id, title, images, several price fields, time, rule,
 * notice, body, state, count and a list of names. All values stay strings, or lists of strings,
 * exactly as received. Being Serializable lets the whole detail be put into an Intent or a Bundle.
 */
package com.evritro.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情 (app_goods_show.php 的 goodsShow)
 */
public class MallDetailShow implements Serializable {
	private String id;
	private String title;
	/**
	 * Image addresses for the detail; null if never set.
	 */
	private List<String> image;
	/**
	 * integral, money, price and pay are separate strings with no conversion between them here.
	 */
	private String integral;
	private String money;
	private String price;
	private String pay;
	private String time;
	private String rule;
	private String notice;
	private String content;
	/**
	 * Kept as received; no mapping to meanings happens in this class.
	 */
	private String state;
	private String count;
	/**
	 * Null until set, like the image list.
	 */
	private List<String> name_list;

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

	public List<String> getImage() {
		return image;
	}

	public void setImage(List<String> image) {
		this.image = image;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<String> getName_list() {
		return name_list;
	}

	public void setName_list(List<String> name_list) {
		this.name_list = name_list;
	}
}
