/*
 * Result of posting a thread: error and msg, plus the created thread as a ForumEntity. Being
 * Serializable lets it go into an Intent or Bundle, provided ForumEntity is serializable as well.
 */
package com.evritro.app.bean;

import java.io.Serializable;

/**
 * 发帖结果 (post_thread.php): the new thread goes back to the list that started the post.
 */
public class SendArticalResult implements Serializable {

	private String error;
	private String msg;
	private ForumEntity thread;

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

	public ForumEntity getThread() {
		return thread;
	}

	public void setThread(ForumEntity thread) {
		this.thread = thread;
	}
}
