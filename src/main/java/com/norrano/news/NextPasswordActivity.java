/*
 * Shows the password-reset layout and adds nothing else to BaseActivity.
 */
package com.norrano.news;

import android.os.Bundle;

import com.norrano.news.base.BaseActivity;

/**
 * 重新设置密码
 * 
 *
 */
public class NextPasswordActivity extends BaseActivity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_next_password);
	}

}
