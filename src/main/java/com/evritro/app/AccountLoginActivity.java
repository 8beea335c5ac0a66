/*
 * Shows the account login info page: it injects the task-condition view, sets the header title
 * and, when the user is logged in, replaces the task text with the completed-task string.
 */
package com.evritro.app;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;

public class AccountLoginActivity extends BaseActivity  {
	/**
	 * Filled by ViewUtils.inject in onCreate, which runs after setContentView so the id can be
	 * found in the inflated layout.
	 */
	@ViewInject(R.id.task_condition)
	private TextView taskConditionView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_login);	
		ViewUtils.inject(this);
		setNeedBackGesture(true);
		initViews();
	}
	private void initViews() {
		 TextView head_title = (TextView) findViewById(R.id.textView_apptitle);
		 head_title.setText(getResources().getString(R.string.accountloginactivity_info));
		 if( AppApplication.getInstance().isLogin()&&AppApplication.getInstance().isLogin()){
		 taskConditionView.setText(getResources().getString(R.string.newsshareactivity_todaytsakok));
		 }
	}
}
