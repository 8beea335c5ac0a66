/*
 * Response of the post-list requests: an error code that defaults to "1" when absent, and the
 * posts, which may be null.
 */
package com.evritro.app.bean;

import java.util.List;

/**
 * 帖子列表 (hot_thread.php, thread_json.php, mythread_json.php)
 */
public class ForumList {

	private String error = "1";
	private List<ForumEntity> newsList;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<ForumEntity> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<ForumEntity> newsList) {
		this.newsList = newsList;
	}
}
