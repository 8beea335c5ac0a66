/*
 * Back button of the claim-result dialog: cancels that dialog, then asks the activity to show the
 * red-packet dialog again.
 */
package com.evritro.app;

import android.app.Dialog;
import android.view.View;

/**
 * 领取结果对话框的返回键: 关掉它, 回到红包对话框
 */
class RedPacketBackListener implements View.OnClickListener {
	private final MainActivity3 activity;
	private final Dialog dialog;

	RedPacketBackListener(MainActivity3 activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.showRedPacketDialog();
	}
}
