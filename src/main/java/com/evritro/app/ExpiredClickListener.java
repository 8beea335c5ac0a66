/*
 * Click handler that cancels the given dialog. It skips the cancel once the activity is finishing,
 * when its windows are already being torn down.
 */
package com.evritro.app;

import android.app.Dialog;
import android.view.View;

/**
 * 登录失效时领取结果对话框的按钮只关闭对话框
 */
class ExpiredClickListener implements View.OnClickListener {
	private final MainActivity2 activity;
	private final Dialog dialog;

	ExpiredClickListener(MainActivity2 activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isFinishing()) {
			dialog.cancel();
		}
	}
}
