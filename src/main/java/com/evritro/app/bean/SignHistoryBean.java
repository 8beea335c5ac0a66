/*
 * Sign-in history response: error and message wrap data, a nested DataBean holding the streak
 * length and the list of SignListBean records. Every value is a string, so keepdays has to be
 * parsed before any arithmetic.
 */
package com.evritro.app.bean;

import java.util.List;

/**
 * 签到历史
 */
public class SignHistoryBean {

	private String error;
	private String message;
	private DataBean data;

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

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Static, so it can be instantiated on its own without an enclosing SignHistoryBean.
	 */
	public static class DataBean {
		private String keepdays;// 连续签到天数
		private List<SignListBean> signList;

		public String getKeepdays() {
			return keepdays;
		}

		public void setKeepdays(String keepdays) {
			this.keepdays = keepdays;
		}

		public List<SignListBean> getSignList() {
			return signList;
		}

		public void setSignList(List<SignListBean> signList) {
			this.signList = signList;
		}
	}

}
