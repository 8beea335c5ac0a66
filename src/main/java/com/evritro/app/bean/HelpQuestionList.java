/*
 * Help-center question list response: an error code with no default, and the questions in data,
 * which may be null.
 */
package com.evritro.app.bean;

import java.util.List;

/**
 * 帮助中心的问题列表
 */
public class HelpQuestionList {

	private String error;
	private List<HelpQuestion> data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<HelpQuestion> getData() {
		return data;
	}

	public void setData(List<HelpQuestion> data) {
		this.data = data;
	}

}
