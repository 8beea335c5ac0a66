/*
 * Per-user task state: counts of comments, shares, invitations and posts, follow and phone flags,
 * the login reward, the unfinished task count, level, score, gold and an error code. Numeric
 * fields are ints that read 0 when absent, and score, gold and error stay strings as received.
 * Being Serializable lets the whole state be put into an Intent or a Bundle.
 */
package com.evritro.app.bean;

import java.io.Serializable;

/**
 * 用户任务
 */
@SuppressWarnings("serial")
public class MyTask implements Serializable {

	/**
	 * Because 0 also means claimed, a response without this field reads as already claimed today.
	 */
	private int login_score;// 登录奖励积分, 0 表示今天已领取
	private int reply;// 评论任务完成次数
	private int share;// 分享任务完成次数
	private int wx;// 关注微信, 1 表示已完成
	private int yaoqing;// 邀请任务完成次数
	private int mobile_stat;// 手机认证, 1 表示已认证
	private int sendArticel;// 发帖任务完成次数
	/**
	 * Taken as sent; it is not computed from the other counters here.
	 */
	private int unFinishTask;// 未完成任务数
	private int level;// 等级
	private String score;// 积分
	private String gold;// 金币
	/**
	 * Has no default, so it stays null when absent and is then not equal to "0".
	 */
	private String error;// 错误码, "0" 表示成功

	public int getLogin_score() {
		return login_score;
	}

	public void setLogin_score(int login_score) {
		this.login_score = login_score;
	}

	public int getReply() {
		return reply;
	}

	public void setReply(int reply) {
		this.reply = reply;
	}

	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public int getWx() {
		return wx;
	}

	public void setWx(int wx) {
		this.wx = wx;
	}

	public int getYaoqing() {
		return yaoqing;
	}

	public void setYaoqing(int yaoqing) {
		this.yaoqing = yaoqing;
	}

	public int getMobile_stat() {
		return mobile_stat;
	}

	public void setMobile_stat(int mobile_stat) {
		this.mobile_stat = mobile_stat;
	}

	public int getSendArticel() {
		return sendArticel;
	}

	public void setSendArticel(int sendArticel) {
		this.sendArticel = sendArticel;
	}

	public int getUnFinishTask() {
		return unFinishTask;
	}

	public void setUnFinishTask(int unFinishTask) {
		this.unFinishTask = unFinishTask;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
