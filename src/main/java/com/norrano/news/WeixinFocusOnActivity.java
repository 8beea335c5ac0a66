/*
 * Walks the user through a task of following one or more WeChat accounts and submitting a
 * verification code. onCreate inflates the layout, injects the annotated views and builds the
 * instruction text; onStart then checks the logged-in user's task state once, either showing the
 * completed state or requesting a verify code, and on later starts only refreshes the mission
 * status. Both requests go through a no-cache HttpUtils and are handled by callbacks that receive
 * this activity. The action button's current text decides whether a click copies the account or
 * resubmits, and the open button launches WeChat when it is installed.
 */
package com.norrano.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.AppInfo;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

import java.io.File;

/**
 * 专属微信号
 */
public class WeixinFocusOnActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * False until the first onStart with a logged-in user; it separates the one-time task check
	 * from the status refresh on every later start.
	 */
	private boolean initialized;
	private HttpUtils httpUtils;
	@ViewInject(R.id.pb_loading)
	ProgressBar loadingBar;
	@ViewInject(R.id.action_button)
	TextView actionButton;
	@ViewInject(R.id.ll)
	RelativeLayout taskLayout;
	@ViewInject(R.id.tv_wx_account)
	TextView wxAccountText;// 微信号
	@ViewInject(R.id.open_tips)
	TextView openWeixinButton;
	@ViewInject(R.id.tv_instruction)
	private TextView instructionText;
	@ViewInject(R.id.tv_tip)
	private TextView tipText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin);
		setNeedBackGesture(true);
		// Injection must follow setContentView and precede initViews, which uses the injected
		// views.
		ViewUtils.inject(this);
		httpUtils = HttpHelper.getHttpUtilsNoCache();
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Without user info nothing happens here; the buttons still route to the login screen on
		// click.
		if (AppApplication.getApp().getUserInfo() != null) {
			if (!initialized) {
				// A wx value of 1 marks the task done: both buttons show the completed text and
				// are disabled, and the task layout is hidden.
				if (AppApplication.getApp().getUserInfo().getMyTask().getWx() == 1) {
					actionButton.setText(getResources().getString(R.string.str_mission_completed));
					actionButton.setEnabled(false);
					taskLayout.setVisibility(View.GONE);
					openWeixinButton.setText(getResources().getString(R.string.str_mission_completed));
					openWeixinButton.setEnabled(false);
					openWeixinButton.setBackgroundResource(R.drawable.btn_disabled_selector);
				} else {
					requestVerifyCode();
				}
				initialized = true;
			} else {
				requestMissionStatus();
			}
		}
	}

	private void initViews() {
		SharedPreferences sp = getSharedPreferences(AppConfig.SP_NAME, MODE_PRIVATE);
		String accounts = sp.getString(AppConfig.KEY_WX_ACCOUNTS, "示例公众号");
		// The stored value is a comma-separated list; for "a,b" the result is str_focus_on + blue
		// “a” + str_and + blue “b” + str_account, with str_and only between items.
		String[] indexs = accounts.split(",");
		String strRes = AppApplication.getApp().getString(R.string.str_focus_on) ;
		for (int i = 0; i < indexs.length; i++) {
			String account = indexs[i];
			strRes += "<font color='#1C86EE'>" + "“" + account + "”" + "</font>";
			if (i != indexs.length - 1) {
				strRes += AppApplication.getApp().getString(R.string.str_and);
			}
		}
		strRes += AppApplication.getApp().getString(R.string.str_account);

		// Html.fromHtml turns the font tags into colored text spans.
		instructionText.setText(Html.fromHtml(strRes));

		actionButton.setOnClickListener(this);
		openWeixinButton.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_top_l_title)).setText(AppApplication
				.getApp().getString(R.string.str_wx_title));

		String tipStr = AppApplication.getApp().getString(R.string.str_wx_tip);
		tipText.setText(Html.fromHtml(tipStr));
	}

	final void requestVerifyCode() {
		String url = String
				.format("http://api.news.example/api/app/verify_code.php?act=get_wx_verify&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1",
						AppApplication.getApp().getUserInfo().getId());
		httpUtils.send(HttpMethod.GET, url, new VerifyCodeCallback2(this));
	}

	private void requestMissionStatus() {
		if (AppApplication.getApp().isLogin()) {
			final String url = String
					.format("http://api.news.example/api/app/mission.php?uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1",
							AppApplication.getApp().getUserInfo().getId());
			httpUtils.send(HttpMethod.GET, url, new MissionStatusCallback(this));
		}
	}

	@Override
	public void onClick(View view) {
		if (AppApplication.getApp().getUserInfo() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			switch (view.getId()) {
			case R.id.action_button:
				// The click action is chosen by comparing the button's text with string resources,
				// so whatever sets that text to str_copy_wx or str_commit selects the behavior;
				// any other text does nothing.
				if (actionButton.getText().equals(
						AppApplication.getApp().getString(R.string.str_copy_wx))) {
					AppInfo.copy(wxAccountText.getText().toString(), this);
					ToastUtils.makeText(AppApplication.getApp().getString(
							R.string.str_copy_wx_success));
				} else if (actionButton.getText().equals(
						AppApplication.getApp().getString(R.string.str_commit))) {
					requestVerifyCode();
				}
				break;
			case R.id.open_tips:
				openWeixin();
				break;
			}
		}
	}

	private void openWeixin() {
		// The catch covers failures such as a null launch intent or a failed startActivity, which
		// are only logged.
		try {
			if (isAppInstalled("com.tencent.mm")) {
				Intent i = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");// 打开微信
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				currentActivity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				ToastUtils.makeText(AppApplication.getApp().getString(
						R.string.str_has_not_weixin));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the package manager reports the package as installed.
	 */
	private boolean isAppInstalled(String uri) {
		try {
			// Flag 0 asks for no extra package details; only whether the lookup throws matters.
			getPackageManager().getPackageInfo(uri, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
