/*
 * Only reorders arguments: the constructor takes the dialog before the input field and passes them
 * to HongbaoClickListener the other way round.
 */
package com.evritro.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * MainActivity3 的红包对话框, 同 HongbaoClickListener
 */
class RedPacketClickListener extends HongbaoClickListener {

	RedPacketClickListener(MainActivity3 activity, View inviteText, View inviteLayout, Dialog dialog, EditText inviteInput) {
		super(activity, inviteText, inviteLayout, inviteInput, dialog);
	}
}
