/*
 * Holds a title and its checked flag, exposed through getters only.
 */
package com.evritro.app.bean;

/**
 * 发帖标题列表的一项
 */
public class SendArticalBean {

	private String title;
	private boolean check;

	public String getTitle() {
		return title;
	}

	public boolean isCheck() {
		return check;
	}
}
