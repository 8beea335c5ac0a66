/*
 * Runs the countdown by posting a message to itself once a second while MainActivity2.countdown is
 * above zero.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

/**
 * 获取验证码按钮的倒计时: 每秒一次显示剩余秒数, 到 0 时恢复按钮并重置为 60
 */
class CountdownHandler2 extends Handler {
	private final MainActivity2 activity;

	CountdownHandler2(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Starting at 60, the button shows 60 down to 1 over sixty messages. The 61st message
		// finds 0, re-enables the button and resets the count for the next request.
		if (activity.countdown > 0) {
			activity.getPinButton.setEnabled(false);
			activity.getPinButton.setText(activity.countdown + "秒");
			activity.countdown--;
			sendEmptyMessageDelayed(0, 1000L);
		} else {
			activity.getPinButton.setEnabled(true);
			activity.getPinButton.setText("重新获取");
			activity.countdown = 60;
		}
	}
}
