/*
 * Income ranking response: an int error that defaults to 1 when missing, a message, and the ranked
 * users in data, which is null until set.
 */
package com.evritro.app.bean;

import java.util.List;

/**
 * 收入排行
 */
public class MoneyRankBean {

	private int error = 1;
	private String message;
	private List<UserInfos> data;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<UserInfos> getData() {
		return data;
	}

	public void setData(List<UserInfos> data) {
		this.data = data;
	}

}
