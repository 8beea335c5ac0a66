/*
 * Shows the about screen with back-swipe enabled and replaces the title view's text with the
 * about_version_name string resource.
 */
package com.norrano.news;

import android.os.Bundle;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.a_about_us);
		TextView versionNameText = (TextView) findViewById(R.id.tv_title);
		versionNameText.setText(getResources().getString(
				R.string.about_version_name));
	}
}
