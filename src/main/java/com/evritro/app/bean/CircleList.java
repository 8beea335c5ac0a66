/*
 * Response of the circle list request, holding an error code and the circles.
 */
package com.evritro.app.bean;

import java.util.List;

/**
 * 圈子列表 (boardCount.php)
 */
public class CircleList {

	/**
	 * Defaults to "1" when the response leaves the field out, while the list stays null.
	 */
	private String error = "1";
	private List<ForumChanmelItem> list;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<ForumChanmelItem> getList() {
		return list;
	}

	public void setList(List<ForumChanmelItem> list) {
		this.list = list;
	}
}
