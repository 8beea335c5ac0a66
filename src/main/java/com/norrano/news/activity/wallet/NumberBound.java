/*
 * Binds or changes the account that withdrawals go to. The mode comes from BalanceGet's alterType
 * extra, defaulting to "0" (bind), and sets the button label. Pressing the button shows a
 * confirmation dialog whose buttons route back to onClick, and confirming POSTs the account to
 * BindCallback. On success parseBindResult writes the account into the shared UserInfo, which
 * BalanceGet.onStart reads when the user returns.
 */
package com.norrano.news.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.settings.CommonParams;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.LoadingDialog2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现绑定
 *
 */
public class NumberBound extends BaseActivity implements View.OnClickListener {

	private final String	userIdKey		= "userid";
	private final String	unameKey		= "uname";
	private final String	accountKey		= "account_binde";
	private final String	bindTypeKey		= "binde_type";

	private EditText		accountEdit;
	private TextView		submitButton;
	/**
	 * Either "0" (bind) or "1" (modify); onCreate replaces a missing or empty extra with "0".
	 */
	String					bindType;
	/**
	 * Set true only when parseBindResult has stored the new account in UserInfo.
	 */
	boolean					bindSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_bound);

		bindType = getIntent().getStringExtra(BalanceGet.alterTypeKey);
		if (TextUtils.isEmpty(bindType)) {
			bindType = "0";
		}
		initBindViews();
	}

	private void initBindViews() {
		accountEdit = (EditText) findViewById(R.id.account_edit);
		submitButton = (TextView) findViewById(R.id.submit_alter_button);

		TextView mainTitleTextView = (TextView) findViewById(R.id.title_des);
		mainTitleTextView.setText(AppApplication.getApp().getString(
				R.string.number_bound));

		// Any value other than "0" is treated as modify.
		if ("0".equals(bindType)) {
			submitButton.setText("绑定");
		} else {
			submitButton.setText("修改");
		}
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This listener serves the submit button and both dialog buttons, because
		// showConfirmDialog registers this activity on them.
		switch (v.getId()) {
		case R.id.submit_alter_button:
			showConfirmDialog();
			break;

		// 弹出提示框的两个按钮的点击事件
		case R.id.dialog_cancel:
			DialogUtils.dismissDialog();
			break;

		case R.id.dialog_ok:
			// The request is sent before the dialog is dismissed, and submitBinding reads the
			// account from the edit box again rather than from the dialog text.
			submitBinding();
			DialogUtils.dismissDialog();
			break;

		default:
			break;
		}

	}

	private void showConfirmDialog() {
		final String bindString = accountEdit.getText().toString().trim();
		if (TextUtils.isEmpty(bindString)) { // 判断是否为空
			ToastUtils.makeText("请输入支付宝账号");
		} else {
			// 弹出dialog
			View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_bak, null);
	        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
	        // The title reuses the button label, so in bind mode an input of abc reads 绑定的账号为:abc.
	        dialogTitle.setText(submitButton.getText().toString().trim()+"的账号为:"+accountEdit.getText().toString().trim());
	        TextView dialogText = (TextView) dialogView.findViewById(R.id.dialog_content);
	        dialogText.setText("");
	        // setHeight takes pixels, so this 20-pixel line does not scale with screen density.
	        dialogText.setHeight(20);
	        TextView tipDialogText = (TextView) dialogView.findViewById(R.id.dialog_tip);
	        tipDialogText.setText("请仔细核对，如若填错，则7天后才可修改，确认要" + submitButton.getText().toString().trim() + "?");
	        ((TextView) dialogView.findViewById(R.id.dialog_neutral)).setVisibility(View.GONE);
	        ((TextView) dialogView.findViewById(R.id.dialog_remark)).setVisibility(View.GONE);
	        TextView dialogCancle = (TextView) dialogView.findViewById(R.id.dialog_cancel);
	        dialogCancle.setText("取消");
	        dialogCancle.setOnClickListener(this);
	        TextView dialogConfirm = (TextView) dialogView.findViewById(R.id.dialog_ok);
	        dialogConfirm.setText("确定");
	        dialogConfirm.setOnClickListener(this);
			// creatDiaglog receives the inflated view; onClick later closes it through
			// DialogUtils.dismissDialog.
			DialogUtils.creatDiaglog(this,dialogView);
		}
	}

	/**
	 * 使用 Xutils 发送post请求提交绑定信息
	 */
	private void submitBinding() {
		if (TextUtils.isEmpty(bindType)) {
			ToastUtils.makeText("绑定类型获取失败,请重新打开本页面");
			return;
		}

		// A missing user stops here with a toast, before the loading dialog is created or the
		// request sent.
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (null == userInfo) {
			ToastUtils.makeText("获取用户信息失败,请重新登录");
			return;
		}
		RequestParams params = new RequestParams();

		params.addBodyParameter(userIdKey, userInfo.getId());
		params.addBodyParameter(unameKey, userInfo.getNickname());
		params.addBodyParameter(accountKey, accountEdit.getText().toString()
				.trim());
		// bindType passes "0" or "1" straight through as binde_type.
		params.addBodyParameter(bindTypeKey, bindType);

		CommonParams.addPublicParams(params);
		LoadingDialog2 progress = new LoadingDialog2(currentActivity, "提示",
				"正在提交中···");
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST,
				"http://api.newsapp.example/api/app/accountbinde.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
				params, new BindCallback(this,
						progress));
	}

	/**
	 * 返回一个显示信息
	 *
	 * @param response
	 *            HTTP返回值
	 */
	final String parseBindResult(String response) {
		// Example: {"error":"0"} with a logged-in user returns 操作成功, saves the account and sets
		// bindSuccess; with no user at that point it returns the re-login message and bindSuccess
		// stays false; {"error":"1","msg":"x"} returns x.
		String showString = null;
		try {
			if (response != null) {
				JSONObject jsobject = new JSONObject(response);
				String error = jsobject.optString("error", "");
				if ("0".equals(error)) {
					showString = jsobject.optString("res", "操作成功");

					if (null != AppApplication.getApp().getUserInfo()) {
						AppApplication.getApp().getUserInfo()
								.setContribution(accountEdit.getText().toString().trim()); 
						bindSuccess = true;
					} else {
						showString = "绑定成功,请重新登录刷新数据";
					}
				} else {
					showString = jsobject.optString("msg", "操作失败");
				}
			} else {
				showString = "返回数据为空";
			}
		} catch (JSONException e) {
			showString = "解析数据失败";
		}
		return showString;
	}

}
