package com.evritro.app.bean;

/**
 * 上传头像的返回 (新接口, 图片地址在 data 里)
 */
public class NewChangeImageBean {

	private String error;
	private ChangeImageBean data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public ChangeImageBean getData() {
		return data;
	}

	public void setData(ChangeImageBean data) {
		this.data = data;
	}

}
