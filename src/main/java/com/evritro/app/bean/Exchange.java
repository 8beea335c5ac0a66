/*
 * Plain holder for an exchange result. integral arrives as an int, while gold_count stays a
 * string, so callers must parse it before doing arithmetic.
 */
package com.evritro.app.bean;

/**
 * 兑换结果 (FormBean.exchange): 扣除的金币 integral, 兑换后的金币 gold_count
 */
public class Exchange {
	private int integral;
	private String gold_count;

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getGold_count() {
		return gold_count;
	}

	public void setGold_count(String gold_count) {
		this.gold_count = gold_count;
	}
}
