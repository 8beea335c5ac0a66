package com.evritro.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the user fields read from a Sina user JSON object. Fields are public and can be set
 * directly.
 */
public class SinaUser {

	/**
	 * 用户UID
	 */
	public String id;
	/**
	 * 字符串型的用户UID
	 */
	public String idstr;
	/**
	 * 用户昵称
	 */
	public String screen_name;
	/**
	 * 用户头像地址（中图）
	 */
	public String profile_image_url;
	/**
	 * 用户头像地址（大图）
	 */
	public String avatar_large;
	/**
	 * 用户头像地址（高清）
	 */
	public String avatar_hd;

	/**
	 * 解析 用户信息数据
	 *
	 * @param jsonString 用户信息的json格式数据
	 * @return SinaUser 对象，解析失败时为 null
	 */
	public static SinaUser parse(String jsonString) {

		try {
			// Only JSONException is caught, so malformed input returns null after printing the
			// trace.
			JSONObject jsonObject = new JSONObject(jsonString);
			return parse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析 用户信息数据
	 *
	 * @param jsonObject 用户信息的json对象
	 * @return SinaUser 对象，jsonObject 为 null 时为 null
	 */
	public static SinaUser parse(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		SinaUser user = new SinaUser();

		// Missing keys become "", never null. A user object parsed from an empty {} therefore has
		// all six fields set to "".
		user.id = jsonObject.optString("id", "");

		user.idstr = jsonObject.optString("idstr", "");

		user.screen_name = jsonObject.optString("screen_name", "");

		user.profile_image_url = jsonObject.optString("profile_image_url", "");

		user.avatar_large = jsonObject.optString("avatar_large", "");

		user.avatar_hd = jsonObject.optString("avatar_hd", "");

		return user;
	}

}
