/*
 * Handles the reply to a verification-code request. A no-error JsonResult posts message 0 to the
 * activity's uiHandler. Any other reply shows the server message or a default.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.ToastUtil;

/**
 * 发送验证码: 发送成功才开始按钮倒计时
 */
class SendCodeCallback2 extends RequestCallBack<String> {
	private final MainActivity2 activity;

	SendCodeCallback2(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtil.showText("连接服务器失败,验证码发送失败");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
		if (!result.noError()) {
			// An empty or missing message falls back to the default text.
			ToastUtil.showText(TextUtils.isEmpty(result.getMessage()) ? "验证码发送失败" : result.getMessage());
		} else {
			ToastUtil.makeText("验证码已发送");
			// Only the empty message 0 is sent; the uiHandler decides what it does with it.
			activity.uiHandler.sendEmptyMessage(0);
		}
	}
}
