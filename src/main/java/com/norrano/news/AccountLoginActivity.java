/*
 * Shows the account manager screen, where accountText is bound by ViewUtils.inject after
 * setContentView so the view exists. When the application reports a logged-in user, the account
 * text changes to the change-account string.
 */
package com.norrano.news;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;

public class AccountLoginActivity extends BaseActivity {

	@ViewInject(R.id.tv_account)
	private TextView accountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_account_layout);
		ViewUtils.inject(this);
		setNeedBackGesture(true);
		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_top_bar_title);
		title.setText(getResources().getString(R.string.login_account_manager));

		// When no user is logged in, the text defined in the layout stays.
		if (AppApplication.getApp().isLogin()
				&& AppApplication.getApp().isLogin()) {
			accountText.setText(getResources().getString(
					R.string.login_change_account));
		}
	}
}
