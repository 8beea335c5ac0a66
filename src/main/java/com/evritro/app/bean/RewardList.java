/*
 * Holds a reward grid list and its messages; both getters create their list on first access, so
 * neither returns null.
 */
package com.evritro.app.bean;

import java.util.ArrayList;
import java.util.List;

/** 打赏列表 **/
public class RewardList {

	private List<ShareGridList> list;
	private List<String> reward_msg;

	/**
	 * Only a null list is replaced by five identical default messages; a list set to empty stays
	 * empty.
	 */
	public List<String> getReward_msg() {
		if (reward_msg == null) {
			reward_msg = new ArrayList<String>();
			reward_msg.add("愿意为您做牛做马");
			reward_msg.add("愿意为您做牛做马");
			reward_msg.add("愿意为您做牛做马");
			reward_msg.add("愿意为您做牛做马");
			reward_msg.add("愿意为您做牛做马");
		}
		return reward_msg;
	}

	public void setReward_msg(List<String> reward_msg) {
		this.reward_msg = reward_msg;
	}

	public List<ShareGridList> getList() {
		if (list == null) {
			list = new ArrayList<ShareGridList>();
		}
		return list;
	}

	public void setList(List<ShareGridList> list) {
		this.list = list;
	}

}
