/*
 * Parses a status response into a bean of three flush strings and three integer ids; parserData
 * never throws and never returns null.
 */
package com.evritro.app.bean;

import org.json.JSONObject;

public class RedPointBean {
	private String error;
	private String flushComment;
	private String flushFollower;
	private String flushZan;
	public int getNewCommentId() {
		return newCommentId;
	}
	public void setNewCommentId(int newCommentId) {
		this.newCommentId = newCommentId;
	}
	public int getNewFollowerId() {
		return newFollowerId;
	}
	public void setNewFollowerId(int newFollowerId) {
		this.newFollowerId = newFollowerId;
	}
	public int getNewZanId() {
		return newZanId;
	}
	public void setNewZanId(int newZanId) {
		this.newZanId = newZanId;
	}
	private int newCommentId;
	
	private int newFollowerId;
	private int newZanId;
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getFlushComment() {
		return flushComment;
	}
	public void setFlushComment(String flushComment) {
		this.flushComment = flushComment;
	}
	public String getFlushFollower() {
		return flushFollower;
	}
	public void setFlushFollower(String flushFollower) {
		this.flushFollower = flushFollower;
	}
	public String getFlushZan() {
		return flushZan;
	}
	public void setFlushZan(String flushZan) {
		this.flushZan = flushZan;
	}
	/**
	 * The bean is created before parsing, so malformed text or a non-zero error yields a bean with
	 * null flush strings and zero ids instead of null; the error field itself is never set here.
	 */
	public static RedPointBean parserData(String str) {
		RedPointBean rpBean = null;
		try {
			rpBean = new RedPointBean();
			
			JSONObject obj = new JSONObject(str);
			
			// Read as a string, so both the number 0 and the string "0" pass the check below; a
			// missing key defaults to "1" and fails it.
			String error =obj.optString("error","1");
			
			if(error.equals("0")){
				// On success a missing flush key is stored as "0", unlike the null left on
				// failure.
				rpBean.setFlushComment(obj.optString("flushComment", "0"));
			
				rpBean.setFlushFollower(obj.optString("flushFollower", "0"));
				rpBean.setFlushZan(obj.optString("flushZan", "0"));
				
				rpBean.setNewCommentId(obj.optInt("newCommentId", 0));
				rpBean.setNewFollowerId(obj.optInt("newFollowerId", 0));
				rpBean.setNewZanId(obj.optInt("newZanId", 0));
			}
		} catch (Exception e) {
		}
		return rpBean;
		
	}
}
