/*
 * Handles the reply to a user-info request: the body is parsed as a UserInfosBean, and only a
 * reply whose data carries a non-empty id replaces the application's current user, is written to
 * the preference store, and refreshes the user page.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.bean.UserInfosBean;
import com.evritro.app.util.UserInfoStore;

/**
 * 刷新用户信息: 成功时替换并保存当前用户, 然后刷新"我的"页
 */
class LoginCheckCallback extends RequestCallBack<String> {
	private final MainScreen activity;

	LoginCheckCallback(MainScreen activity) {
		this.activity = activity;
	}

	/**
	 * Network failures are ignored, so the user held by AppApplication stays as it was.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		UserInfosBean info = null;
		try {
			info = JSONObject.parseObject(responseInfo.result, UserInfosBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A parse exception leaves info null, so malformed JSON is treated like a reply with no
		// user.
		if (info != null && info.getData() != null && !TextUtils.isEmpty(info.getData().getId())) {
			UserInfos userInfos = info.getData();
			AppApplication.getInstance().setUserInfo(userInfos);
			UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfos, "", false);
			// userPage() may be null, for example before that fragment exists, so the refresh is
			// skipped then.
			if (activity.userPage() != null) {
				activity.userPage().flushUserData();
			}
		}
	}
}
