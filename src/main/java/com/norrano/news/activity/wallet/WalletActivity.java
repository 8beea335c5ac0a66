/*
 * The wallet home screen shows the balance from the shared UserInfo, requests balance details once
 * in onCreate, and routes taps to the conversion, withdrawal, history and help screens.
 * parseBalanceResult fills balanceInfo. In this class only its withdrawal minimum is read, and it
 * is passed to BalanceGet under maxAmountKey.
 */
package com.norrano.news.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.settings.CommonParams;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.SetRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包
 * 
 * 
 */
public class WalletActivity extends BaseActivity implements
		View.OnClickListener {

	private final String	userIdKey		= "userid";
	private final String	unameKey		= "uname";

	/**
	 * 传给余额提现页面的提现条件的key值，用作提示语
	 */
	public static String	maxAmountKey	= "max";

	public static String	accountBindeKey	= "account_binde";
	/**
	 * 钱包余额的文本框 提现
	 */
	TextView				balanceText;
	/**
	 * 后台返回的余额信息
	 */
	List<String>			balanceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		initWalletViews();
	}

	private void initWalletViews() {
		balanceText = (TextView) findViewById(R.id.wallet_balance); // 我的余额- 提现

		TextView mainTitleTextView = (TextView) findViewById(R.id.title_des);
		mainTitleTextView.setText(AppApplication.getApp().getString(
				R.string.wallet));

		TextView helpButton = (TextView) findViewById(R.id.title_right);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setText(AppApplication.getApp().getString(R.string.help));

		SetRelativeLayout convertLayout = (SetRelativeLayout) findViewById(R.id.my_red_packet); // 获取我的红包兑换布局
		SetRelativeLayout balanceLayout = (SetRelativeLayout) findViewById(R.id.my_balance); // 获取我的余额提现布局
		SetRelativeLayout detailLayout = (SetRelativeLayout) findViewById(R.id.balance_list); // 获取兑换明细布局
		// 为兑换布局、我的余额提现布局和兑换明细布局 添加点击监听
		convertLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		detailLayout.setOnClickListener(this);

		helpButton.setOnClickListener(this);

		requestBalance(); // 请求钱包余额
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_red_packet: // 判断目标,兑换
			intent.setClass(this, RedPageConvert.class);
			break;

		case R.id.my_balance: // 点击我的余额
			try {
				// get(2) throws when no reply has been parsed (null list) or the reply held no res
				// object (empty list), and the catch then sends "20". Example: a res with only
				// wallet_balance "35" gives ["35", "", "20"], so "20" is sent either way.
				intent.putExtra(maxAmountKey, "" + balanceInfo.get(2)); // 传递参数
			} catch (Exception e) {
				intent.putExtra(maxAmountKey, "20");
			}
			intent.setClass(this, BalanceGet.class);
			break;

		case R.id.balance_list:
			intent.setClass(this, ConvertDetail.class);
			break;

		case R.id.title_right:
			intent.setClass(this, RedPageHelp.class);
			break;

		default:
			break;
		}

		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs each time the screen is shown, so the label is redrawn from UserInfo on every
		// return; money "35" shows as 35.00.
		if (null != AppApplication.getApp().getUserInfo()) {
			balanceText.setText(AppApplication.getApp().getUserInfo()
					.getWalletMoney() + ".00");
		}
	}

	/**
	 * 使用 Xutils 发送post请求
	 */
	private void requestBalance() {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		// With no user the request is skipped, leaving balanceInfo null so a withdrawal tap falls
		// back to "20".
		if (null == userInfo) {
			ToastUtils.makeText("获取用户信息失败,请重新登录");
			return;
		}
		RequestParams params = new RequestParams();

		params.addBodyParameter(userIdKey, userInfo.getId());
		params.addBodyParameter(unameKey, userInfo.getNickname());

		CommonParams.addPublicParams(params);

		// BalanceCallback gets this activity and the same UserInfo used for the parameters.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST,
				"http://api.newsapp.example/api/app/walletbalance.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
				params,
				new BalanceCallback(this, userInfo));
	}

	/**
	 * 解析服务器返回的余额数据
	 * 
	 * @param response
	 *            服务器返回的余额数据
	 */
	final void parseBalanceResult(String response) {
		// A new list replaces the old one on every parse, so a later empty or broken reply
		// discards earlier values.
		balanceInfo = new ArrayList<String>();
		try {
			if (!TextUtils.isEmpty(response)) {
				// getJSONObject throws when res is missing, leaving the list empty; once res is
				// found the three optString calls cannot throw, so the list holds either zero or
				// three entries.
				JSONObject jsobject = new JSONObject(response).getJSONObject(
						"res");
				balanceInfo.add(jsobject.optString("wallet_balance", "0"));
				balanceInfo.add(jsobject.optString("account_binde", ""));
				balanceInfo.add(jsobject.optString("present_condition", "20"));
			}
		} catch (JSONException e) {
		}
	}
}
