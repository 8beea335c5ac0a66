/*
 * Adds no behaviour to InviteCallback; the constructor passes every argument through unchanged and
 * in the same order, typed for MainActivity3.
 */
package com.evritro.app;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * MainActivity3 领取红包的结果, 同 InviteCallback
 */
class RedPacketResultCallback extends InviteCallback {

	RedPacketResultCallback(MainActivity3 activity, View loadView, TextView statusText, Button backButton,
			Button commitButton, Dialog dialog, String inviteCode, String money) {
		super(activity, loadView, statusText, backButton, commitButton, dialog, inviteCode, money);
	}
}
