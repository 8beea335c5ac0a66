/*
 * Holds a parsed lottery result: error and msg, then succeed, gold_count and exchange_id. Every
 * field is a string with no default or check, so callers compare or parse them themselves and must
 * expect null for any field never set.
 */
package com.evritro.app.bean;

/**
 * 抽奖结果 (lottery.php): 是否中奖 succeed, 抽奖后的金币 gold_count, 领奖用的 exchange_id
 */
public class PraiseBean {
	private String error;
	private String msg;
	private String succeed;
	private String gold_count;
	private String exchange_id;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSucceed() {
		return succeed;
	}

	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}

	public String getGold_count() {
		return gold_count;
	}

	public void setGold_count(String gold_count) {
		this.gold_count = gold_count;
	}

	public String getExchange_id() {
		return exchange_id;
	}

	public void setExchange_id(String exchange_id) {
		this.exchange_id = exchange_id;
	}
}
