/*
 * Phone top-up screen: shows the user's cash balance, lets a radio group choose the amount, and
 * checks that amount against the balance and the phone box before showing a confirm dialog.
 * submitRecharge posts cash, username, mobile and uid, with HuaFeiSubmitCallback handling the
 * reply. updateRechargeResult shows the success panel and brings the local and stored balance in
 * line with the result.
 */
package com.evritro.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.DialogManager;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

/**
 * 
 *话费充值页面
 */
public class HuaFeiActivity extends BaseActivity implements View.OnClickListener {

	private RadioGroup radioGroup;
	private TextView balanceView;
	private EditText phoneEdit;
	private Button rechargeButton;
	private double balance;
	private RelativeLayout successLayout;
	private TextView arrivalTimeView;
	/**
	 * Starts at 30 and is compared with balance before any dialog is shown.
	 */
	int rechargeAmount = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hua_fei);
		initViews();
		showBalance();

	}

	private void showBalance() {
		UserInfos user = AppApplication.getInstance().getUserInfo();
		if (user == null) {
			ToastUtil.showText("没有检测到账户,请重新登陆账户");
		} else {
			if (!TextUtils.isEmpty(user.getCash())) {
				try {
					// Empty or unparsable cash counts as 0.0, so any positive amount then fails
					// the balance check.
					balance = Double.parseDouble(user.getCash());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					balance = 0.0;
				}
			} else {
				balance = 0.0;
			}

			balanceView.setText(balance + "");
		}
			
	}

	private void initViews() {
		setTitle("话费充值");
		radioGroup = (RadioGroup) findViewById(R.id.huafei_radiogroup);
		radioGroup.setOnCheckedChangeListener(new HuaFeiAmountListener(this));
		balanceView = (TextView) findViewById(R.id.shouyi_yu_e);
		phoneEdit = (EditText) findViewById(R.id.phone_number);
		rechargeButton = (Button) findViewById(R.id.chongzhi_button);
		rechargeButton.setOnClickListener(this);
		successLayout = (RelativeLayout) findViewById(R.id.rl_chongzhisuccess);
		arrivalTimeView = (TextView) findViewById(R.id.chongzhi_time);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chongzhi_button:
			confirmRecharge();
			break;

		default:
			break;
		}
	}

	private void confirmRecharge() {
		// For example, a balance of 25.5 with an amount of 30 shows the insufficient-funds toast
		// and stops.
		if (rechargeAmount > balance) {
			ToastUtil.makeText("您的可用充值金额不足!");
		} else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			ToastUtil.makeText("亲,您没有填写手机号哦");
		} else {
			DialogManager.getInstance().showTwoBtnDialog(
					this,
					"请确认您的",
					"充值号码:" + phoneEdit.getText().toString() + "\t充值金额:"
							+ rechargeAmount, "确定", "取消",
					new HuaFeiDialogListener(HuaFeiActivity.this));
		}

	}

	/**
	 * 提交充值
	 */
	final void submitRecharge() {
		final String phoneNum = phoneEdit.getText().toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cash", rechargeAmount + "");
		// The nickname is used as username when set; otherwise the phone number stands in for it.
		params.addBodyParameter(
				"username",
				TextUtils.isEmpty(AppApplication.getInstance().getUserInfo()
						.getNickname()) ? phoneNum : AppApplication
						.getInstance().getUserInfo().getNickname());
		params.addBodyParameter("mobile", phoneNum);
		params.addBodyParameter("uid", AppApplication.getInstance()
				.getUserId_2());
		HttpHelper
				.getHttpUtilsNoCache()
				.send(HttpRequest.HttpMethod.POST,
						"http://api.recharge.example/api/mobile-recharge.html",
						params, new HuaFeiSubmitCallback(this));

	}

	/**
	 * Adopts the returned balance when it is not above the local one; otherwise it subtracts the
	 * amount locally. For example, with local 100, returned 120 and amount 30, the stored cash
	 * becomes 70.0.
	 */
	final void updateRechargeResult(String arrivaltime, double banlance) {
		if (TextUtils.isEmpty(arrivaltime)) {
			arrivalTimeView.setText("预计到账时间: 一周内");
		} else {
			arrivalTimeView.setText("预计到账时间: " + arrivaltime);
		}

		successLayout.setVisibility(View.VISIBLE);
		UserInfos user = AppApplication.getInstance().getUserInfo();
		if (user != null) {
			double currentBalance ;
			// Null or non-numeric cash is treated as 0.
			try {
				currentBalance = Double.parseDouble(user.getCash());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				currentBalance = 0;
			} catch (NullPointerException e) {

				e.printStackTrace();
				currentBalance = 0;
			}
			if (banlance <= currentBalance) {
				user.setCash(banlance + "");
				balanceView.setText(banlance + "");
			} else {
				double temp = currentBalance - rechargeAmount;
				// The stored cash is clamped at 0.0, so it never goes negative.
				if (temp >= 0.0)
					user.setCash(temp + "");
				else {
					user.setCash("0.0");
				}
				balanceView.setText(temp + "");
			}
			// Refreshing balance makes the next confirmRecharge compare against the updated
			// amount.
			balance = Double.parseDouble(user.getCash());
			if (!TextUtils.isEmpty(user.getCash())) {
				// The new cash is persisted under "cash" so it survives a restart.
				UserInfoStore.saveSharePf("cash",
						user.getCash());
			}

		}

	}
}
