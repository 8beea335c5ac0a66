/*
 * Response of an avatar upload: an error code and the stored image's address, both strings with no
 * default.
 */
package com.evritro.app.bean;

/**
 * 上传头像的返回
 */
public class ChangeImageBean {

	private String error;
	private String img;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
