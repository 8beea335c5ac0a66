/*
 * Click handler that closes whatever dialog DialogManager currently holds; it does nothing to the
 * activity itself.
 */
package com.evritro.app;

import android.view.View;

import com.evritro.app.util.DialogManager;

/**
 * 关闭新人红包对话框
 */
class CloseClickListener implements View.OnClickListener {
	private final MainActivity2 activity;

	CloseClickListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogManager.getInstance().dismissDialog();
	}
}
