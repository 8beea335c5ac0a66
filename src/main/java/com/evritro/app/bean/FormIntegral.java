/*
 * Wraps the single message string that comes back with an exchange result.
 */
package com.evritro.app.bean;

/**
 * 兑换结果里的 integral: data 是给用户看的提示
 */
public class FormIntegral {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
