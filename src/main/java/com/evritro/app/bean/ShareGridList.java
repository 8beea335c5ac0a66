/*
 * Holds a single img string for one grid cell, nothing more.
 */
package com.evritro.app.bean;

/**
 * 分享/打赏用户头像
 */
public class ShareGridList {

	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
