package com.evritro.app.bean;

import java.io.Serializable;

/**
 * 签到结果 (SignInActivity 的签到请求)
 */
@SuppressWarnings("serial")
public class SignInfo implements Serializable {

	private String error;// 错误码, "0" 表示成功
	private String is_upgrade;// "1" 表示升级了
	private String level;// 等级
	private String nowTime;// 签到时间, 秒级时间戳
	private String gold_count;// 签到后的金币总数
	private String score_count;// 签到后的积分总数

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getIs_upgrade() {
		return is_upgrade;
	}

	public void setIs_upgrade(String is_upgrade) {
		this.is_upgrade = is_upgrade;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public String getGold_count() {
		return gold_count;
	}

	public void setGold_count(String gold_count) {
		this.gold_count = gold_count;
	}

	public String getScore_count() {
		return score_count;
	}

	public void setScore_count(String score_count) {
		this.score_count = score_count;
	}
}
