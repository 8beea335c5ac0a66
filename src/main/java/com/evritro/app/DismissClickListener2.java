/*
 * Click handler that cancels the given result dialog and then asks MainActivity2 to show the
 * red-packet dialog again. The cancel comes first, so the two dialogs are not both showing.
 */
package com.evritro.app;

import android.app.Dialog;
import android.view.View;

/**
 * 领取结果对话框的返回键: 关掉它, 回到红包对话框
 */
class DismissClickListener2 implements View.OnClickListener {
	private final MainActivity2 activity;
	private final Dialog dialog;

	DismissClickListener2(MainActivity2 activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.showHongbaoDialog();
	}
}
