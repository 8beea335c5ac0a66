/*
 * Redeems a red-packet code typed by the user: a non-blank code is POSTed with the user id and
 * nickname, and ConvertCallback receives this activity and a loading dialog. parseConvertResult
 * turns the server reply into display text and records the new wallet balance on success.
 */
package com.norrano.news.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.settings.CommonParams;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.LoadingDialog2;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPageConvert extends BaseActivity implements View.OnClickListener {

	private final String	userIdKey		= "userid";
	private final String	unameKey		= "uname";
	private final String	redEnvelopeKey	= "red_envelope";

	private EditText		redEnvelopeEdit;
	private TextView		convertButton;

	/**
	 * Holds wallet_balance from the last successful conversion; null until then or when the key is
	 * missing.
	 */
	String					walletBalance;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setNeedBackGesture(true);

		setContentView(R.layout.waller_red_packet_convert);
		initConvertViews();
	}

	private void initConvertViews() {
		LinearLayout convertLayout = (LinearLayout) findViewById(R.id.myListConvertLayout);
		redEnvelopeEdit = (EditText) findViewById(R.id.my_ticket_edit);
		convertButton = (TextView) findViewById(R.id.convert_button);

		TextView mainTitleTextView = (TextView) findViewById(R.id.title_des);
		mainTitleTextView.setText(AppApplication.getApp().getString(
				R.string.red_convert));

		ScreenUtils.changeW(convertLayout, 500);

		convertButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.convert_button:
			// Both checks leave through break, so no request is sent for a missing field or a
			// blank code such as spaces only, which trim reduces to empty.
			if (null == redEnvelopeEdit) {
				ToastUtils.makeText("兑换失败，请重新打开本页面");
				break;
			} else if (TextUtils.isEmpty(redEnvelopeEdit.getText().toString()
					.trim())) {
				ToastUtils.makeText("请输入红包口令");
				break;
			}

			// Any exception thrown while building or sending the request is shown to the user as a
			// wrong-code toast.
			try {
				submitConvert();
			} catch (Exception e) {
				ToastUtils.makeText("口令有误,请检查口令");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 使用 Xutils 发送post请求
	 */
	private void submitConvert() {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (null == userInfo) {
			ToastUtils.makeText("获取用户信息失败,请重新登录");
			return;
		}

		RequestParams params = new RequestParams();

		params.addBodyParameter(userIdKey, userInfo.getId());
		// The code is sent trimmed, so spaces typed around it are dropped.
		params.addBodyParameter(redEnvelopeKey, redEnvelopeEdit.getText()
				.toString().trim());
		params.addBodyParameter(unameKey, userInfo.getNickname());

		CommonParams.addPublicParams(params);
		LoadingDialog2 progress = new LoadingDialog2(currentActivity, "提示",
				"正在兑换中···");
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST,
				"http://api.newsapp.example/api/app/redenvelope.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
				params, new ConvertCallback(this,
						progress));
	}

	/**
	 * 返回一个显示信息
	 *
	 * @param response
	 *            HTTP返回值
	 */
	final String parseConvertResult(String response) {
		String showString = null;
		try {
			// Unlike the null-only check in BalanceGet, an empty body also counts as no data here
			// and gives 返回数据为空 instead of a parse failure.
			if (!TextUtils.isEmpty(response)) {
				JSONObject jsobject = new JSONObject(response);
				String error = jsobject.optString("error", "");
				// Example: {"error":"0","wallet_balance":"40"} returns 兑换成功 and sets walletBalance
				// to "40"; {"error":"3","msg":"x"} returns x.
				if ("0".equals(error)) {
					showString = jsobject.optString("res", "兑换成功");
					walletBalance = jsobject
							.optString("wallet_balance", null); // 获取余额
				} else {
					showString = jsobject.optString("msg", "兑换失败");
				}
			} else {
				showString = "返回数据为空";
			}
		} catch (JSONException e) {
			showString = "数据解析失败";
		}
		return showString;
	}

}
