/*
 * Receives the result of the sign-in POST sent by UserPageFragment.requestSignIn. When a response
 * arrives, it sets the fragment's signInText and marks the UserInfos passed in as signed in. On
 * success it also updates the application-wide user, so flushUserData and onClick see the new
 * state. A network failure only shows a toast.
 */
package com.evritro.app.detail;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.ToastUtil;

class SignInCallback extends RequestCallBack<String> {

	final UserPageFragment fragment;
	final UserInfos userInfo;

	SignInCallback(UserPageFragment fragment, UserInfos userInfo) {
		this.fragment = fragment;
		this.userInfo = userInfo;
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		ToastUtil.showText("连接服务器失败");
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		JsonResult json = JsonResult.parseJsonObject(response.result);
		if (json.noError()) {
			// 签到成功
			fragment.signInText.setText("已签到");
			userInfo.setSignIn("true");
			// The global user can be cleared between request and response, so it is updated only
			// when still present.
			if (AppApplication.getInstance().getUserInfo() != null) {
				AppApplication.getInstance().getUserInfo().setSignIn("true");
			}
		} else {
			// 签到失败
			fragment.signInText.setText("已签到");
			userInfo.setSignIn("true");
		}
	}
	
}
