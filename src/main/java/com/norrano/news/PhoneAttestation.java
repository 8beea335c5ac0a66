/*
 * Sets up a phone verification screen. xUtils injects the countdown, send-code and submit views,
 * both buttons get this activity as their click listener, and a CountdownHandler is created with
 * this activity. isPhone checks whether a string is 11 digits long, starts with 1 and has a second
 * digit from 3 to 8.
 */
package com.norrano.news;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneAttestation extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.countdown)
	TextView countdownView;

	@ViewInject(R.id.send_code)
	TextView sendCodeView;

	@ViewInject(R.id.submit)
	private TextView submitView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ex_phone_attestation_layout);

		initViews();

	}

	private void initViews() {

		// Injection fills the @ViewInject fields, so it has to run before listeners are set on
		// them below.
		ViewUtils.inject(this);

		setNeedBackGesture(true);

		sendCodeView.setOnClickListener(this);
		submitView.setOnClickListener(this);

		// toolbar
		TextView tipsView = (TextView) findViewById(R.id.right_tip_textview);
		tipsView.setText(getResources().getString(R.string.exchange_tel_title));

		countdownHandler = new CountdownHandler(this);

	}

	Handler countdownHandler;
	/**
	 * Starting value for the countdown, in seconds.
	 */
	int countdownSeconds = 60;

	@Override
	public void onClick(View v) {

	}

	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * position must not be null. Example: "15000000000" starts with 1, its second digit 5 is in
	 * 3-8 and nine digits follow, so the result is true; "12000000000" fails at [3-8]. Because of
	 * the anchors, find() matches only the whole string.
	 */
	public static Boolean isPhone(String position) {

		if (position.startsWith("1")) {
			Pattern p = Pattern.compile("^[1][3-8]\\d{9}$");

			Matcher m = p.matcher(position);

			return m.find() ? true : false;
		}

		return false;

	}

}
