/*
 * One sign-in record: signIn and updatetime, both held as plain strings with no parsing or
 * validation here.
 */
package com.evritro.app.bean;

/**
 * 签到记录
 */
public class SignListBean {

	private String signIn;
	private String updatetime;

	public String getSignIn() {
		return signIn;
	}

	public void setSignIn(String signIn) {
		this.signIn = signIn;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

}
