/*
 * Holds the data for a share grid: share count, share entries, hot comments, a reward list and a
 * comment type label.
 */
package com.evritro.app.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareGridBean {
	private String error;
	private String aid;
	private String comment_type;
	private List<Comment> hotcommentList;
	private RewardList rewardList;
	private String share_num;

	public String getShare_num() {
		return share_num;
	}

	public void setShare_num(String share_num) {
		this.share_num = share_num;
	}

	/**
	 * rewardList and hotcommentList are created on first access, so their getters never return
	 * null; share_list has no such default and may be null.
	 */
	public RewardList getRewardList() {
		if (rewardList == null) {
			rewardList = new RewardList();
		}
		return rewardList;
	}

	public void setRewardList(RewardList rewardList) {
		this.rewardList = rewardList;
	}

	public List<Comment> getHotcommentList() {
		if (hotcommentList == null) {
			hotcommentList = new ArrayList<Comment>();
		}
		return hotcommentList;
	}

	public void setHotcommentList(List<Comment> hotcommentList) {
		this.hotcommentList = hotcommentList;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	private ArrayList<ShareGridList> share_list;

	public ArrayList<ShareGridList> getShare_list() {
		return share_list;
	}

	public void setShare_list(ArrayList<ShareGridList> share_list) {
		this.share_list = share_list;
	}

	public String getComment_type() {
		return comment_type;
	}

	/**
	 * Stores a display label, not the code: "2" selects the second label and any other value, null
	 * included, selects the same label as "1", so getComment_type returns null only before the
	 * first set.
	 */
	public void setComment_type(String comment_type) {
		if ("1".equals(comment_type)) {
			this.comment_type = "精彩评论";
		} else if ("2".equals(comment_type)) {
			this.comment_type = "最新评论";
		} else {
			this.comment_type = "精彩评论";
		}

	}

}
