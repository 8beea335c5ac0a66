/*
 * Handles the server's reply to the phone-binding request sent from MainActivity2. The progress
 * indicator is shown at start and dismissed on every outcome. A failed connection or an error
 * result only shows a toast. A good result sets the phone on the in-memory user, saves that user
 * and closes the current dialog.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.DialogManager;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

/**
 * 绑定手机号领取新人红包: 成功时把手机号存进当前用户并关闭对话框
 */
class BindCallback extends RequestCallBack<String> {
	private final MainActivity2 activity;
	/**
	 * The number as it was submitted. It is written to the user only after the server accepts it,
	 * so a rejected bind leaves the user's phone unchanged.
	 */
	private final String phone;

	BindCallback(MainActivity2 activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.dismissProgress();
		ToastUtil.showText("连接服务器失败,绑定手机失败");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.dismissProgress();
		JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
		if (!result.noError()) {
			// Falls back to a fixed text when the server sends no message, so the toast is never
			// blank.
			ToastUtil.makeText(TextUtils.isEmpty(result.getMessage()) ? "验证失败" : result.getMessage());
			return;
		}
		ToastUtil.makeText("红包获取成功");
		UserInfos userInfos = AppApplication.getInstance().getUserInfo();
		// With no user in memory the phone is saved nowhere, but the dialog still closes.
		if (userInfos != null) {
			userInfos.setPhone(phone);
			UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfos, "", false);
		}
		DialogManager.getInstance().dismissDialog();
	}
}
