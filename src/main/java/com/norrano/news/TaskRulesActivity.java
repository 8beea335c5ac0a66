package com.norrano.news;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.base.BaseActivity;

/**
 * 任务规则
 */
public class TaskRulesActivity extends BaseActivity {
	@ViewInject(R.id.tb_title)
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);
		setNeedBackGesture(true);
		// Injection has to run after setContentView so that the annotated view can be found, and
		// before initTitle reads it.
		ViewUtils.inject(this);
		initTitle();
	}

	private void initTitle() {
		titleView.setText(getResources().getString(R.string.task_rules));
	}
}
