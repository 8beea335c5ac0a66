/*
 * A response with an error string and a list of hot words; data stays null if never set.
 */
package com.evritro.app.bean;

import java.util.List;

/**
 * 热门搜索词
 */
public class SearchHotBean {

	private String error;
	private List<String> data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

}
