/*
 * Inherits every field of CommentResult and adds nowTime, a seconds string that TimeUtils can
 * format.
 */
package com.evritro.app.bean;

/**
 * 签到结果 (SignInActivity 的签到请求): 评论结果的字段, 加上签到时间
 */
public class SignInfo extends CommentResult {

	private String nowTime;// 签到时间, 秒级时间戳

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}
}
