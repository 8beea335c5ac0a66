/*
 * Answer to one help question: an error code with no default and the answer text in content.
 */
package com.evritro.app.bean;

/**
 * 帮助问题的回答
 */
public class HelpQuestionReply {

	private String error;
	private String content;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
