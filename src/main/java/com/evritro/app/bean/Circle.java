/*
 * Groups forum circles under a group name. The list is returned as stored and is null until it is
 * set.
 */
package com.evritro.app.bean;

import java.util.List;

/**
 * 圈子分组: 名称和其下的圈子
 */
public class Circle {

	private String name;
	private List<ForumChanmelItem> forumChannelList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ForumChanmelItem> getForumChannelList() {
		return forumChannelList;
	}

	public void setForumChannelList(List<ForumChanmelItem> forumChannelList) {
		this.forumChannelList = forumChannelList;
	}
}
