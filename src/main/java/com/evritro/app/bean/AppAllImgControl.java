/*
 * Plain data holder for launch and sign-in images, a text, an ad id, two switches, a first-channel
 * list and an AdConfig; getters and setters store and return values unchanged.
 */
package com.evritro.app.bean;

import java.util.List;

public class AppAllImgControl  {
	/**
	 * Starts as "1" until set.
	 */
	private String error = "1";

	private String lunchHeadImg;
	private String SignHeadImg;
	private String SignAdajutantImg;
	private String weixinStr;
	private String ad_id;
	/**
	 * Defaults to true when never set, while apphutui_control defaults to false.
	 */
	private boolean lunchBottomControl = true;
	private boolean apphutui_control;
	/**
	 * Null until set; the getter returns null, not an empty list.
	 */
	private List<FirstPublishBean> firstChannelList;

	private AdConfig adConfig;
	
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getLunchHeadImg() {
		return lunchHeadImg;
	}

	public void setLunchHeadImg(String lunchHeadImg) {
		this.lunchHeadImg = lunchHeadImg;
	}

	public String getSignHeadImg() {
		return SignHeadImg;
	}

	public void setSignHeadImg(String signHeadImg) {
		SignHeadImg = signHeadImg;
	}

	public String getSignAdajutantImg() {
		return SignAdajutantImg;
	}

	public void setSignAdajutantImg(String signAdajutantImg) {
		SignAdajutantImg = signAdajutantImg;
	}

	public boolean isLunchBottomControl() {
		return lunchBottomControl;
	}

	public void setLunchBottomControl(boolean lunchBottomControl) {
		this.lunchBottomControl = lunchBottomControl;
	}

	public String getWeixinStr() {
		return weixinStr;
	}

	public void setWeixinStr(String weixinStr) {
		this.weixinStr = weixinStr;
	}

	public List<FirstPublishBean> getFirstChannelList() {
		return firstChannelList;
	}

	public void setFirstChannelList(List<FirstPublishBean> firstChannelList) {
		this.firstChannelList = firstChannelList;
	}

	public AdConfig getAdConfig() {
		return adConfig;
	}

	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}

	public boolean isApphutui_control() {
		return apphutui_control;
	}

	public void setApphutui_control(boolean apphutui_control) {
		this.apphutui_control = apphutui_control;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
}
