/*
 * One rank entry: its name, the points it needs as a string, and an int for its icon, with no
 * checks between the three.
 */
package com.evritro.app.bean;

/**
 * 军衔等级
 */
public class RankBean {

	private String name;// 军衔名
	private String jifen;// 所需积分
	private int rank;// 军衔图标

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

}
