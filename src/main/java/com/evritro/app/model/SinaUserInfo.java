/*
 * Holds three fields of a user profile: the id as a string, the display name and the avatar image
 * URL. Field and accessor names keep the JSON keys' underscores.
 */
package com.evritro.app.model;

/**
 * 新浪微博用户信息(授权后 "result" 里的 JSON)
 */
public class SinaUserInfo {

	private String idstr;
	private String screen_name;
	private String profile_image_url;

	public String getIdstr() {
		return idstr;
	}

	public void setIdstr(String idstr) {
		this.idstr = idstr;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}

}
