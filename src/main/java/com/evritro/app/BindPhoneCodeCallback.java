/*
 * Sends the result of a phone verification code request to BinDingPhonectivity as toasts only. A
 * network failure and a server error both show a failure toast. A response whose parsed result has
 * no error shows a confirmation that the code was sent.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.ToastUtil;

class BindPhoneCodeCallback extends RequestCallBack<String> {

	final com.evritro.app.BinDingPhonectivity activity;

	BindPhoneCodeCallback(com.evritro.app.BinDingPhonectivity binDingPhonectivity) {
		activity = binDingPhonectivity;
	}

	public void onStart() {
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		ToastUtil.showText("连接服务器失败,验证码发送失败");

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		JsonResult jsonResult = JsonResult.parseJsonObject(responseInfo.result);
		// On a server error, the server's own message is shown when it is not empty; otherwise a
		// fixed failure text is shown.
		if (!jsonResult.noError()) {
			if (TextUtils.isEmpty(jsonResult.getMessage())) 
				ToastUtil.showText("验证码发送失败");
			else
				ToastUtil.showText(jsonResult.getMessage());
		} else{
			ToastUtil.makeText("验证码已发送");
		}

	}

}
