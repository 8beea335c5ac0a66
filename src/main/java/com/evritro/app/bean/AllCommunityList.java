/*
 * A result code plus two community lists. Each list getter creates and stores an empty ArrayList
 * when its field is null, so callers can iterate or add without a null check.
 */
package com.evritro.app.bean;

import java.util.ArrayList;
import java.util.List;

public class AllCommunityList {
	/**
	 * Starts as "1" and keeps that value unless set.
	 */
	private String error = "1";
	private List<ForumChanmelItem> myComniList;
	private List<Circle> allCommniList;
	
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public List<ForumChanmelItem> getMyComniList() {
		if(myComniList==null)
			myComniList = new ArrayList<ForumChanmelItem>();
		return myComniList;
	}
	public void setMyComniList(List<ForumChanmelItem> myComniList) {
		this.myComniList = myComniList;
	}
	public List<Circle> getAllCommniList() {
		if(allCommniList==null)
			allCommniList = new ArrayList<Circle>();
		return allCommniList;
	}
	public void setAllCommniList(List<Circle> allCommniList) {
		this.allCommniList = allCommniList;
	}
	
}
