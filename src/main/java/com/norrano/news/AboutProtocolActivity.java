/*
 * Shows the app-name title with two tap targets: the version view opens AboutActivity, and the
 * icon counts taps. On the fifth tap the icon logs a StatService event and toasts the channel name
 * from ChannelUtils. It then resets the counter, so every further five taps repeat this.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.settings.ChannelUtils;
import com.norrano.news.utils.ToastUtils;

public class AboutProtocolActivity extends BaseActivity implements
		View.OnClickListener {

	private View aboutButton;
	private View iconView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_about_protocol);
		setNeedBackGesture(true);
		initViews();
	}

	private void initViews() {
		aboutButton = findViewById(R.id.tv_version);
		iconView = findViewById(android.R.id.icon);
		aboutButton.setOnClickListener(this);
		iconView.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getString(R.string.about_app_name));
	}

	// Tapping the icon five times shows the install channel
	private int clickCount = 0;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_version:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case android.R.id.icon:
			clickCount++;
			// With the reset below, the counter cycles from 1 to 5; it is a field, so it lasts
			// between taps but starts again at 0 in a new activity instance.
			if (clickCount >= 5) {
				StatService.onEvent(currentActivity, "1006",
						getResources().getString(R.string.about_channel_event), 1);
				ToastUtils.showText(getResources().getString(R.string.channel)
						+ "\n" + ChannelUtils.getChannelName(this));
				clickCount = 0;
			}
			break;
		}
	}
}
