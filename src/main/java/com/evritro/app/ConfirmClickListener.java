/*
 * Click handler that passes the confirm tap to MainActivity2.submitBinding, which does the actual
 * work.
 */
package com.evritro.app;

import android.view.View;

/**
 * 新人红包对话框里的"确定": 绑定手机号领取红包
 */
class ConfirmClickListener implements View.OnClickListener {
	private final MainActivity2 activity;

	ConfirmClickListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitBinding();
	}
}
