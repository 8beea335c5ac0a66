/*
 * Response wrapper: error and message strings around data, a UserInfos. data stays null until set,
 * so it should not be read before error has been checked.
 */
package com.evritro.app.bean;

/**
 * 登录/用户信息接口的返回
 */
public class UserInfosBean {

	private String error;
	private String message;
	private UserInfos data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public UserInfos getData() {
		return data;
	}

	public void setData(UserInfos data) {
		this.data = data;
	}

}
