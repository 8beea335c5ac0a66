/*
 * Click handler that passes the tap to MainActivity2.requestVerifyCode, where the request is made.
 */
package com.evritro.app;

import android.view.View;

/**
 * 新人红包对话框里的"获取验证码"
 */
class GetPinClickListener implements View.OnClickListener {
	private final MainActivity2 activity;

	GetPinClickListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestVerifyCode();
	}
}
