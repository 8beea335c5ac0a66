package com.evritro.app.bean;

import java.io.Serializable;

/**
 * 用户任务
 */
@SuppressWarnings("serial")
public class MyTask implements Serializable {

	private int login_score;// 登录奖励积分, 0 表示今天已领取

	public int getLogin_score() {
		return login_score;
	}

	public void setLogin_score(int login_score) {
		this.login_score = login_score;
	}

}
