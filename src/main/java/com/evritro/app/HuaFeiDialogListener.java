/*
 * Handles both buttons of the shared confirmation dialog. Each closes it, and only confirm goes on
 * to call submitRecharge on HuaFeiActivity.
 */
package com.evritro.app;

import com.evritro.app.util.DialogManager;

/*弹出确认框事件
 * */
class HuaFeiDialogListener implements
		DialogManager.TwoBtnListener {
	final HuaFeiActivity activity;

	HuaFeiDialogListener(final HuaFeiActivity act) {
		activity = act;
	}

	@Override
	public void onOkClick() {
		DialogManager.getInstance().dismissDialog();
		activity.submitRecharge();
	}

	@Override
	public void onCancleClick() {
		DialogManager.getInstance().dismissDialog();
	}

}
