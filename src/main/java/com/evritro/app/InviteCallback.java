/*
 * Serves as both the xUtils callback for a red-packet claim and the click handler for the dialog's
 * confirm button. Each response binds the button to this object, and the retry flag decides what
 * the next click does. After a network failure, a click calls MainScreen.submitInviteCode again
 * with the same dialog, views, code and amount. After any server reply, a click only cancels the
 * dialog.
 */
package com.evritro.app;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.ToastUtil;

import org.json.JSONObject;

/**
 * 领取红包的结果: 请求中显示加载, 网络失败时确认键变成重新领取, 成功时显示得到的金额并记入当前用户;
 * 之后确认键只关闭对话框
 */
class InviteCallback extends RequestCallBack<String> implements View.OnClickListener {
	private final MainScreen activity;
	private final View loadView;
	private final TextView statusText;
	private final Button backButton;
	private final Button commitButton;
	private final Dialog dialog;
	private final String inviteCode;
	/**
	 * The amount taken from the config; it is shown when the reply has no usable money field.
	 */
	private final String money;
	/**
	 * Set by the last response: true after a network failure, false after any server reply.
	 */
	private boolean retry;

	InviteCallback(MainScreen activity, View loadView, TextView statusText, Button backButton, Button commitButton,
			Dialog dialog, String inviteCode, String money) {
		this.activity = activity;
		this.loadView = loadView;
		this.statusText = statusText;
		this.backButton = backButton;
		this.commitButton = commitButton;
		this.dialog = dialog;
		this.inviteCode = inviteCode;
		this.money = money;
	}

	@Override
	public void onStart() {
		loadView.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.INVISIBLE);
		// Back is hidden while the request runs and shown again after a failure or a rejected
		// claim.
		backButton.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtil.makeText(activity.getString(R.string.server_error));
		loadView.setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("获取红包失败,请重试");
		backButton.setVisibility(View.VISIBLE);
		commitButton.setText("重新领取");
		retry = true;
		// The button is bound to this object only once a response arrives, so a click before then
		// runs whatever listener the button already had.
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		commitButton.setText("确定");
		loadView.setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);
		JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
		if (result.noError()) {
			String got = money;
			try {
				// The server's amount takes precedence. A missing "money" field or unparsable data
				// falls back to the configured amount, for example a data object without "money"
				// shows money.
				got = new JSONObject(result.getData()).optString("money", money);
			} catch (Exception e) {
				e.printStackTrace();
			}
			statusText.setText("恭喜,获得现金" + got + "元");
			UserInfos user = AppApplication.getInstance().getUserInfo();
			if (user != null) {
				// Adds the shown amount to the in-memory user only; nothing here saves it.
				user.addCash(got);
			}
		} else {
			statusText.setText(result.getMessage());
			// A rejected claim shows the server's message and the back button, but the confirm
			// button still only closes the dialog.
			backButton.setVisibility(View.VISIBLE);
		}
		// Any server reply, good or bad, ends retrying.
		retry = false;
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (retry) {
			activity.submitInviteCode(dialog, loadView, statusText, commitButton, backButton, inviteCode, money);
		} else if (!activity.isFinishing()) {
			dialog.cancel();
		}
	}
}
