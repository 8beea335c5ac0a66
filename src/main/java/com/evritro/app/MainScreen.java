/*
 * Gives the shared red-packet and user-refresh code one set of calls into either main screen, so
 * the same listeners serve both activities.
 */
package com.evritro.app;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evritro.app.detail.UserPageFragment;

/**
 * 红包对话框、领取结果和用户信息刷新要用到的主界面 (MainActivity2, MainActivity3)
 */
interface MainScreen {
	boolean isFinishing();

	String getString(int resId);

	void showRedPacketResult(String money, String inviteCode);

	void submitInviteCode(Dialog dialog, View loadView, TextView statusText, Button commitButton, Button backButton,
			String inviteCode, String money);

	/**
	 * May return null; LoginCheckCallback checks it before refreshing.
	 */
	UserPageFragment userPage();
}
