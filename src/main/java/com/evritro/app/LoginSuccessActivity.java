/*
 * Shows the login-success layout, keeps the shared APPConfig from getmAppConfig, and sends taps on
 * iv_tiaozhuan to LoginSuccessClickListener with this activity.
 */
package com.evritro.app;

import android.os.Bundle;

import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.APPConfig;

/**
 * 登陆成功
 */
public class LoginSuccessActivity  extends BaseActivity 
{

	APPConfig appConfig ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_success);
		appConfig = APPConfig.getmAppConfig();
		findViewById(R.id.iv_tiaozhuan).setOnClickListener(new LoginSuccessClickListener(this));
	}
}
