/*
 * App-wide settings kept as one shared instance, which getmAppConfig loads lazily from the stored
 * config preferences. Most string getters replace a null or empty field with a fixed default and
 * write it back, so later reads return that default too. isUpgrade is stored as a string and read
 * as a boolean.
 */
package com.evritro.app.bean;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;

public class APPConfig extends JsonResult {
	private String app_start_img;
	private boolean apphutui_control;

	private App tuiapp;
	private String apprentice_url;
	private String member_tip_url;
	private String qq;
	private String recommend_url;
	private String school_url;
	private String withdraw_record_url;
	private String invitationMoney ="3";
	private String noInvitationMoney ="1";
	private String domaiName;

	private String isUpgrade;

	public boolean getIsUpgrade() {
		// Only the exact string "1" gives true; null, "0" or anything else gives false.
		return TextUtils.equals(isUpgrade,"1")?true:false;
	}

	public void setIsUpgrade(String isUpgrade) {
		this.isUpgrade = isUpgrade;
	}

	/**
	 * Shared instance, filled on the first getmAppConfig call; setters on it change the values
	 * every caller sees.
	 */
	public static APPConfig mAppConfig;
	public static APPConfig getmAppConfig(){
		if(mAppConfig==null){
			SharedPreferences pfs = AppApplication.getInstance().getAppConfigFile();
			if(pfs!=null){
				APPConfig config = null;
				// The stored string is parsed as a JsonResult, and its data part is then parsed as
				// APPConfig; a JSONException or any other exception leaves config null.
				JsonResult jsonResult = JsonResult.parseJsonObject(pfs.getString(AppConfig.appConfigKey,""));
				try {
					config = JSON.parseObject(jsonResult.getData(),APPConfig.class);
				} catch (JSONException e) {
					config = null;
				}
				catch(Exception e){
					String str = e.getMessage();
				}
				mAppConfig = config;
			}
		}
		// If the preferences were unavailable or parsing failed, an instance with default values
		// is used instead, so this never returns null. It stays cached, so the stored config is
		// not read again while the process lives.
		if(mAppConfig==null){
			mAppConfig = new APPConfig();
		}
		return mAppConfig;
	}


	public String getApp_start_img() {
		return app_start_img;
	}

	public void setApp_start_img(String app_start_img) {
		this.app_start_img = app_start_img;
	}

	public boolean isApphutui_control() {
		return apphutui_control;
	}

	public void setApphutui_control(boolean apphutui_control) {
		this.apphutui_control = apphutui_control;
	}

	public App getTuiapp() {
		return tuiapp;
	}

	public void setTuiapp(App tuiapp) {
		this.tuiapp = tuiapp;
	}

	public String getApprentice_url() {
		// A null or empty value falls back to the address in ApiUrls, which is then kept in the
		// field.
		if(TextUtils.isEmpty(apprentice_url))
			apprentice_url = ApiUrls.apprenticeWebUrl;
		return apprentice_url;
	}

	public void setApprentice_url(String apprentice_url) {
		this.apprentice_url = apprentice_url;
	}

	public String getMember_tip_url() {
		if(TextUtils.isEmpty(member_tip_url))
			member_tip_url = ApiUrls.memberTipUrl;
		return member_tip_url;
	}

	public void setMember_tip_url(String member_tip_url) {
		this.member_tip_url = member_tip_url;
	}

	public String getQq() {
		// A null or empty value is replaced by a fixed default number and kept.
		if(TextUtils.isEmpty(qq))
			qq = "123456789";
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getRecommend_url() {
		if(TextUtils.isEmpty(recommend_url))
			recommend_url = "http://api.app.example/app/apprentice.html";
		return recommend_url;
	}

	public void setRecommend_url(String recommend_url) {
		this.recommend_url = recommend_url;
	}

	public String getSchool_url() {
		if(TextUtils.isEmpty(school_url))
			school_url = ApiUrls.schoolUrl;
		return school_url;
	}

	public void setSchool_url(String school_url) {
		this.school_url = school_url;
	}

	public String getWithdraw_record_url() {
		if(TextUtils.isEmpty(withdraw_record_url))
			withdraw_record_url = ApiUrls.withdrawLogUrl;
		return withdraw_record_url;
	}

	public void setWithdraw_record_url(String withdraw_record_url) {
		this.withdraw_record_url = withdraw_record_url;
	}

	public String getInvitationMoney() {
		// A field still at its initial value returns "3"; only a null or empty value falls back to
		// "2".
		if(TextUtils.isEmpty(invitationMoney))
			invitationMoney = "2";
		return invitationMoney;
	}

	public void setInvitationMoney(String invitationMoney) {
		this.invitationMoney = invitationMoney;
	}

	public String getNoInvitationMoney() {
		if(TextUtils.isEmpty(noInvitationMoney))
			noInvitationMoney = "1";
		return noInvitationMoney;
	}

	public void setNoInvitationMoney(String noInvitationMoney) {
		this.noInvitationMoney = noInvitationMoney;
	}

	public String getDomaiName() {
		if(TextUtils.isEmpty(domaiName))
			domaiName = "http://domain.example/";
		else {
			// Reads the last character and appends '/' when it is missing, so a host ending in
			// .example comes back with a trailing slash. A value already ending in '/' is left
			// alone. Null or empty gets the fixed default, which already ends in '/'.
			String endStr = domaiName.substring(domaiName.length()-1, domaiName.length());
			if(!"/".equals(endStr)){
				domaiName = domaiName + "/";
			}
		}
		return domaiName;
	}

	public void setDomaiName(String domaiName) {
		this.domaiName = domaiName;
	}

}
