/*
 * Shows the share progress of the logged-in user as n/1, taken from the cached MyTask, and swaps
 * the hint text when the count is 1. When logged out, or without a MyTask, both texts keep the
 * layout's defaults.
 */
package com.norrano.news;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MyTask;

/***
 * 分享任务
 *
 * 
 */
public class NewsShareActivity extends BaseActivity {
	
	@ViewInject(R.id.share_count_text)
	private TextView shareCountText;

	@ViewInject(R.id.share_hint_text)
	private TextView shareHintText;

	private MyTask myTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_share);
		// Injection fills both TextViews before initViews uses them.
		ViewUtils.inject(this);
		setNeedBackGesture(true);

		initViews();
	}

	private void initViews() {

		((TextView) findViewById(R.id.head_text)).setText(getResources()
				.getString(R.string.news_share));

		if (AppApplication.getApp().isLogin()) {
			myTask = AppApplication.getApp().getUserInfo().getMyTask();
			if (myTask != null) {
				shareCountText.setText(myTask.getShare() + "/1");

				// 分享已经达到数量
				if (myTask.getShare() == 1) {
					// Only an exact count of 1 changes the hint; 0, or any count above 1, keeps
					// the layout's default.
					shareHintText.setText(getResources().getString(
							R.string.every_day_share));
				}
			}
		}
	}

}
