/*
 * One click listener shared by all buttons of the red-packet dialog, which it tells apart by view
 * id. Both claim paths dismiss this dialog first. MainScreen.showRedPacketResult then opens the
 * next step with the amount taken from the app config.
 */
package com.evritro.app;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evritro.app.bean.APPConfig;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.ToastUtil;

/**
 * 红包对话框: "有邀请码"展开输入框, "无邀请码"直接领取, 确认时带上填写的邀请码领取, 删除键(MainActivity2)关闭
 */
class HongbaoClickListener implements View.OnClickListener {
	/**
	 * MainScreen is the activity that receives the claim; the views are kept so a click can reveal
	 * the invite field and read it.
	 */
	private final MainScreen activity;
	private final View inviteText;
	private final View inviteLayout;
	private final EditText inviteInput;
	private final Dialog dialog;

	HongbaoClickListener(MainScreen activity, View inviteText, View inviteLayout, EditText inviteInput, Dialog dialog) {
		this.activity = activity;
		this.inviteText = inviteText;
		this.inviteLayout = inviteLayout;
		this.inviteInput = inviteInput;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv2:
			// INVISIBLE keeps the text's space in the layout, unlike GONE, so the dialog does not
			// shift when the field appears.
			inviteText.setVisibility(View.INVISIBLE);
			inviteLayout.setVisibility(View.VISIBLE);
			DialogUtils.getSoftware(inviteInput);
			break;
		case R.id.tv3:
			dialog.dismiss();
			// A null code marks the claim without an invite. The invite branch passes the typed
			// text together with the config's invitation amount.
			activity.showRedPacketResult(APPConfig.getmAppConfig().getNoInvitationMoney(), null);
			break;
		case R.id.hb_yaoqingYes:
			// An empty field keeps the dialog open with a prompt. The text is not trimmed, so
			// spaces alone count as a code.
			if (TextUtils.isEmpty(inviteInput.getText())) {
				ToastUtil.makeText("请输入邀请码");
			} else {
				dialog.dismiss();
				activity.showRedPacketResult(APPConfig.getmAppConfig().getInvitationMoney(), inviteInput.getText().toString());
			}
			break;
		case R.id.hongbaodelete:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
